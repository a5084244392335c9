/*
 * On success, whatever the Boolean, starts loading unsent reports from the local table, and
 * ReportListCallback then passes them to MainActivity. Errors are ignored.
 */
package app.presenter;

import app.callback.ResultCallback;
import app.model.MainModel;

public class MainStartCallback implements ResultCallback<Boolean> {

    public final MainPresenter presenter;

    public MainStartCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        ReportListCallback callback = new ReportListCallback(presenter);
        ((MainModel) presenter.model).loadReports(callback);
    }

    @Override
    public void onError(String error) {

    }
}
