package weather.location;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

public class ConnectionSuccessHandler implements b.e.b.d.d.a.e_2.b_2 {

    public ConnectionSuccessHandler(WeatherLocator outer) {
    }

    /**
     * Only logs; updates are requested in WeatherLocator.startLocationUpdates and the settings
     * check.
     */
    @Override
    public void a(@Nullable Bundle bundle) {
        Log.i("Location", "Google play service connected success");
    }

    @Override
    public void b(int i) {
    }
}
