package weather.location;

import androidx.annotation.NonNull;

public class SettingsFailureHandler implements b.e.b.d.m.d_2 {

    /**
     * Assumes the failure is always that exception type; any other type throws ClassCastException.
     */
    @Override
    public void a(@NonNull Exception e) {
        // status code 6 means a resolution is required; no action is taken either way
        if (((b.e.b.d.d.a.b_2) e).a.g != 6) {
        }
    }

    public SettingsFailureHandler(WeatherLocator outer) {
    }
}
