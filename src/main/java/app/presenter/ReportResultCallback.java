/*
 * Handles the reply to the connect report. It saves the returned device id and country to App,
 * then sends an "Open_weather" event whenever a device id is known, on success or on failure.
 */
package app.presenter;

import android.text.TextUtils;
import android.util.Log;

import app.callback.ResultCallback;

import com.android.weather.App;
import com.android.weather.bean.ReportResultBean;

public class ReportResultCallback implements ResultCallback<ReportResultBean> {

    public final MainPresenter presenter;

    public ReportResultCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ReportResultBean item) {
        // The item is non-null here, because MainModel.reportConnect calls onSuccess only with a
        // parsed result. A null or empty id or country leaves the stored value unchanged.
        String deviceId = item.getDeviceID();
        if (!TextUtils.isEmpty(deviceId)) {
            App.preferences.put("deviceId", deviceId);
        }
        String country = item.getCountry();
        if (!TextUtils.isEmpty(country)) {
            App.setCountry(country);
        }
        // The event goes out only when App reports a device id; MainPresenter.reportEvent checks
        // the same condition again.
        if (!TextUtils.isEmpty(App.getDeviceInfo())) {
            presenter.reportEvent("Open_weather");
        }
        Log.i("MainPresenter:", "report is success.");
    }

    @Override
    public void onError(String error) {
        // A failed connect still sends the open event if an id is already known.
        if (!TextUtils.isEmpty(App.getDeviceInfo())) {
            presenter.reportEvent("Open_weather");
        }
        Log.i("MainPresenter:", "" + error);
    }
}
