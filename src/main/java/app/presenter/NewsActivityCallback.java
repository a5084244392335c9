/*
 * Shows loaded news in NewsActivity on the UI thread while the view exists. Unlike
 * MainNewsCallback, an error is only logged and the view is not told.
 */
package app.presenter;

import android.util.Log;

import app.callback.ResultCallback;

import com.android.weather.bean.NewsBean;

public class NewsActivityCallback implements ResultCallback<NewsBean> {

    public final NewsPresenter presenter;

    public NewsActivityCallback(NewsPresenter presenter) {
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
    }

}
