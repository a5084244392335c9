/*
 * Delivers the saved location list to MainActivity.applyCityList on the UI thread. A null list
 * becomes an empty one, so the view always gets a list while it exists.
 */
package app.presenter;

import app.callback.ResultCallback;

import weather.model.LocationData;

import java.util.ArrayList;
import java.util.List;

public class MainListCallback implements ResultCallback<List<LocationData>> {

    public final MainPresenter presenter;

    public MainListCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<LocationData> data) {
        if (presenter.getView() != null && data != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().applyCityList(data));
        } else if (presenter.getView() != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().applyCityList(new ArrayList<>()));
        }
    }

    @Override
    public void onError(String error) {
    }
}
