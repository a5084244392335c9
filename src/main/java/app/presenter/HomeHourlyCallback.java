/*
 * Forwards an hourly forecast list to HomeFragment.onHourlyReceived while the fragment is
 * attached. The List is raw, so element types go unchecked, and errors are ignored.
 */
package app.presenter;

import app.callback.ResultCallback;

import com.android.weather.ui.fragment.HomeFragment;

import java.util.List;

public class HomeHourlyCallback implements ResultCallback<List> {

    public final HomePresenter presenter;

    public HomeHourlyCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List items) {
        if (presenter.isViewAttached()) {
            ((HomeFragment) presenter.getView()).onHourlyReceived(items);
        }
    }

    @Override
    public void onError(String error) {

    }
}
