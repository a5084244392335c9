/*
 * Shows news on MainActivity from the UI thread. On error it logs the message and still calls
 * showNews with null, so the activity must accept a null NewsBean.
 */
package app.presenter;

import android.util.Log;

import app.callback.ResultCallback;

import com.android.weather.bean.NewsBean;

public class MainNewsCallback implements ResultCallback<NewsBean> {

    public final MainPresenter presenter;

    public MainNewsCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(NewsBean item) {

        if (presenter.getView() != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().showNews(item));
        }
    }

    @Override
    public void onError(String error) {
        Log.i("NewsPresenter:", error);
        // No news data finishes the load with no more data.
        if (presenter.getView() != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().showNews(null));
        }
    }

}
