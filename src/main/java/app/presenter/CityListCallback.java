package app.presenter;

import app.callback.ResultCallback;

import java.util.List;

public class CityListCallback implements ResultCallback<List> {

    public final CityManagerPresenter presenter;

    public CityListCallback(CityManagerPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(List data) {
        // The view is not null-checked, so a detached view throws here. Cities are shown on the UI
        // thread.
        presenter.getView().runOnUiThread(() -> presenter.getView().showCities(data));
    }

    @Override
    public void onError(String error) {

    }
}
