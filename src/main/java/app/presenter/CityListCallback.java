package app.presenter;

import app.callback.ResultCallback;

import com.android.weather.ui.activity.CityManagerActivity;

import java.util.List;

public class CityListCallback implements ResultCallback<List> {

    public final CityManagerPresenter presenter;

    public CityListCallback(CityManagerPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(List data) {
        // Cities are shown on the UI thread, and dropped once the view is gone.
        CityManagerActivity view = presenter.getView();
        if (view != null) {
            view.runOnUiThread(() -> view.showCities(data));
        }
    }

    @Override
    public void onError(String error) {

    }
}
