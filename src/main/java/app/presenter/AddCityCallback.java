/*
 * Adds a city name to MainActivity on the UI thread when a lookup succeeds. Errors are ignored,
 * and nothing happens once the view is gone.
 */
package app.presenter;

import app.callback.ResultCallback;

public class AddCityCallback implements ResultCallback<String> {

    public final MainPresenter presenter;

    public AddCityCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String cityName) {
        if (presenter.getView() != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().addCity(cityName));
        }
    }

    @Override
    public void onError(String error) {

    }
}
