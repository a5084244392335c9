/*
 * Logs a message when the location API client fails to connect. The locator given to the
 * constructor is ignored, and nothing else is done.
 */
package weather.location;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionFailureHandler implements GoogleApiClient.OnConnectionFailedListener {

    public ConnectionFailureHandler(WeatherLocator outer) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("Location", "Google play service missing");
    }
}
