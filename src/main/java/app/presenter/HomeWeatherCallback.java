package app.presenter;

import app.callback.ResultCallback;

import com.android.weather.ui.fragment.HomeFragment;

import java.util.List;

public class HomeWeatherCallback implements ResultCallback<List> {

    public final String dataType;
    public final HomePresenter presenter;

    public HomeWeatherCallback(HomePresenter presenter, String dataType) {
        this.presenter = presenter;
        // The data type is bound at request time, so each result is tagged with what was fetched.
        this.dataType = dataType;
    }

    @Override
    public void onSuccess(List item) {
        if (presenter.isViewAttached()) {
            ((HomeFragment) presenter.getView()).onDataReceived(dataType, item);
        }
    }

    @Override
    public void onError(String error) {

    }
}
