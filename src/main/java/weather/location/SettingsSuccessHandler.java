/*
 * Once the location-settings check passes, requests updates from the locator's fused client, using
 * its high-accuracy request and LocationUpdateCallback on the current thread's looper.
 */
package weather.location;

import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public class SettingsSuccessHandler implements OnSuccessListener<LocationSettingsResponse> {

    public final WeatherLocator owner;

    @Override
    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
        // All location settings are satisfied. The client can initialize
        // location requests here.
        final FusedLocationProviderClient locationClient = owner.locationClient;
        // The client is null if a fix already arrived and LocationUpdateCallback cleared it, and
        // then nothing is requested.
        if (locationClient != null)
            locationClient.requestLocationUpdates(owner.locationRequest, owner.locationCallback, Looper.myLooper());
    }

    /**
     * 在 WeatherLocator 里面注册。
     */
    public SettingsSuccessHandler(WeatherLocator weatherLocator) {
        owner = weatherLocator;
    }
}
