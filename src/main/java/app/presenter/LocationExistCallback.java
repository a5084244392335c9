/*
 * Logs when a location key already exists; the presenter argument is not kept, and errors are
 * ignored.
 */
package app.presenter;

import android.util.Log;

import app.callback.ResultCallback;

public class LocationExistCallback implements ResultCallback<Boolean> {

    public LocationExistCallback(SearchPresenter presenter) {

    }

    @Override
    public void onSuccess(Boolean result) {
        // The result must be non-null, since the if unboxes it.
        if (result) {
            Log.i("SearchPresenter：", "locationKey is exist!");
        }
    }

    @Override
    public void onError(String error) {

    }
}
