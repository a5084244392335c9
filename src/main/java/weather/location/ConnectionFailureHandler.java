package weather.location;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionFailureHandler implements b.e.b.d.d.a.e_2.c_2 {

    public ConnectionFailureHandler(WeatherLocator outer) {
    }

    /**
     * Only logs the failed connection; no retry or resolution is attempted here.
     */
    @Override
    public void a(@NonNull ConnectionResult connectionResult) {
        Log.i("Location", "Google play service missing");
    }
}
