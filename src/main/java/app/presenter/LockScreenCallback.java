/*
 * Hands a weather list to LockScreenActivity.updateWeather on the UI thread while the view exists;
 * errors are ignored.
 */
package app.presenter;

import app.callback.ResultCallback;

import java.util.List;

public class LockScreenCallback implements ResultCallback<List> {

    public final LockScreenPresenter presenter;

    public LockScreenCallback(LockScreenPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(List result) {
        if (presenter.getView() != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().updateWeather(result));
        }
    }

    @Override
    public void onError(String error) {

    }
}
