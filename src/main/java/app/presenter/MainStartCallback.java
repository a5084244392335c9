package app.presenter;

import app.callback.ResultCallback;
import app.model.MainModel;
import app.model.MainModelApi;

public class MainStartCallback implements ResultCallback<Boolean> {

    public final MainPresenter presenter;

    public MainStartCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        MainModelApi model = presenter.model;
        MainPresenterCallback callback = new MainPresenterCallback(presenter);
        ((MainModel) model).loadReports(callback);
    }

    @Override
    public void onError(String error) {

    }
}
