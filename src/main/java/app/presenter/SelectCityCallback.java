/*
 * Selects a city in MainActivity on the UI thread when a result arrives. Errors are ignored, and
 * nothing happens once the view is gone.
 */
package app.presenter;

import app.callback.ResultCallback;

public class SelectCityCallback implements ResultCallback<String> {

    public final MainPresenter presenter;

    public SelectCityCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String city) {
        if (presenter.getView() != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().selectCity(city));
        }
    }

    @Override
    public void onError(String error) {

    }
}
