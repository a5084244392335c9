/*
 * Logs a successful connection of the location API client and does nothing on suspension. Neither
 * callback requests location updates itself.
 */
package weather.location;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionSuccessHandler implements GoogleApiClient.ConnectionCallbacks {

    public ConnectionSuccessHandler(WeatherLocator outer) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("Location", "Google play service connected success");
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
}
