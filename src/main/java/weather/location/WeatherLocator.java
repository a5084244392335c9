/*
 * Drives a single location fix. The constructor builds a GoogleApiClient and a high-accuracy
 * LocationRequest; startLocationUpdates creates the fused client, checks location settings and
 * connects. Updates are requested directly when the API client is already connected, and by
 * SettingsSuccessHandler once the settings check passes. LocationUpdateCallback then takes the
 * first fix, saves the coordinates and starts the city lookup, whose search result reaches
 * cityCallback. The handlers keep this locator and read or clear its public fields, so those
 * fields are shared state.
 */
package weather.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import weather.callback.ResultCallback;

public class WeatherLocator {

    public GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new ConnectionFailureHandler(this);
    public LocationRequest locationRequest;
    public GoogleApiClient apiClient;
    /**
     * Sent with the reverse-geocoding request and passed on to the city search.
     */
    public String dataType;
    public ResultCallback cityCallback;
    public GoogleApiClient.ConnectionCallbacks connectionCallbacks = new ConnectionSuccessHandler(this);

    public Context context;

    public FusedLocationProviderClient locationClient;

    public LocationCallback locationCallback = new LocationUpdateCallback(this);

    /**
     * CityLookupHandler casts this to WeatherRepository to run the city search.
     */
    public weather.callback.WeatherSource modelCallback;

    public weather.location.PreferenceStore preferences;

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {

        // A null client means no fix is pending, either on the first call or after the callback
        // cleared it, so a new client and settings check start.
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(context);
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .build();
            SettingsClient settingsClient = LocationServices.getSettingsClient(context);
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
            task.addOnSuccessListener(new SettingsSuccessHandler(this));
            task.addOnFailureListener(new SettingsFailureHandler(this));
        }
        // Updates can start here when already connected; otherwise a connection starts unless one
        // is under way, and the settings handler requests updates.
        if (apiClient.isConnected()) {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
        else if (!apiClient.isConnecting())
            apiClient.connect();
    }

    public WeatherLocator(
            Context context,
            String dataType,
            weather.callback.WeatherSource weatherSource,
            ResultCallback cityCallback
    ) {
        this.dataType = dataType;
        this.cityCallback = cityCallback;
        this.context = context;
        this.modelCallback = weatherSource;
        this.preferences = new PreferenceStore(context, "weatherData");
        apiClient = new GoogleApiClient.Builder(this.context)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addConnectionCallbacks(connectionCallbacks)
                .addApi(LocationServices.API)
                .build();
        locationRequest = new LocationRequest();

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals of 0 ask for fixes as fast as possible; only the first is used, because the
        // callback removes updates.
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
    }

    /**
     * Lets handlers in this package reach the locator's preference store.
     */
    public static PreferenceStore getPreferences(WeatherLocator weatherLocator) {
        return weatherLocator.preferences;
    }
}
