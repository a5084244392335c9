package weather.location;

import android.os.Looper;

public class SettingsSuccessHandler implements b.e.b.d.m.e_2 {

    public final WeatherLocator owner;

    @Override
    public void a(Object locationSettingsResponse) {
        b.e.b.d.i.e_2 states = (b.e.b.d.i.e_2) locationSettingsResponse;
        // All location settings are satisfied. The client can initialize
        // location requests here.
        final b.e.b.d.i.a_2 locationClient = owner.locationClient;
        // Skipped if the first fix has already cleared the client; callbacks run on this thread's
        // looper.
        if (locationClient != null)
            locationClient.a(owner.locationRequest, owner.locationCallback, Looper.myLooper());
    }

    /**
     * 在 WeatherLocator 里面注册。
     */
    public SettingsSuccessHandler(WeatherLocator weatherLocator) {
        owner = weatherLocator;
    }
}
