/*
 * Passes the location-key result to MainActivity.markFirstRunAndLoad on the callback's own thread,
 * without runOnUiThread; errors are ignored.
 */
package app.presenter;

import app.callback.ResultCallback;

public class FirstRunCallback implements ResultCallback<Boolean> {

    public final MainPresenter presenter;

    public FirstRunCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean item) {
        if (presenter.getView() != null) {
            presenter.getView().markFirstRunAndLoad(item);
        }
    }

    @Override
    public void onError(String error) {

    }
}
