package app.presenter;

import app.callback.ResultCallback;

import com.android.weather.ui.fragment.HomeFragment;

import java.util.List;

public class HomeLocationCallback implements ResultCallback<List> {

    public final String city;
    public final HomePresenter presenter;

    public HomeLocationCallback(HomePresenter presenter, String city) {
        this.presenter = presenter;
        // The city is bound at request time, so each result is tagged with the city it was fetched
        // for.
        this.city = city;
    }

    @Override
    public void onSuccess(List item) {
        if (presenter.isViewAttached()) {
            ((HomeFragment) presenter.getView()).onDataReceived(city, item);
        }
    }

    @Override
    public void onError(String error) {

    }
}
