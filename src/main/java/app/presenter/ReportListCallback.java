/*
 * Passes stored reports to MainActivity.loadReports directly on the executor thread used by
 * MainModel.loadReports. An empty table arrives as onError and is only logged.
 */
package app.presenter;

import android.util.Log;

import app.callback.ResultCallback;

import com.android.weather.bean.ReportBean;

import java.util.List;

public class ReportListCallback implements ResultCallback<List<ReportBean>> {

    public final MainPresenter presenter;

    public ReportListCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<ReportBean> reports) {
        if (presenter.getView() != null && reports != null) {
            presenter.getView().loadReports(reports);
        }
    }

    @Override
    public void onError(String error) {
        Log.i("MainPresenter:", "" + error);
    }
}
