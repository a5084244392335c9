package weather.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import b.e.b.d.d.b.q;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;
import java.util.List;

import weather.callback.ResultCallback;
import app.core.util.net.http.NetworkUtils;

/**
 * Gets one device location through Google Play services, stores it, and starts a city lookup for
 * it.
 */
public class WeatherLocator {

    public b.e.b.d.d.a.e_2.c_2 connectionCallbacks = new ConnectionFailureHandler(this);
    public LocationRequest locationRequest;
    public b.e.b.d.d.a.e_2 apiClient;
    public String language;
    public ResultCallback cityCallback;
    public b.e.b.d.d.a.e_2.b_2 connectionListener = new ConnectionSuccessHandler(this);

    public Context context;

    public b.e.b.d.i.a_2 locationClient;

    public b.e.b.d.i.b_2 locationCallback = new LocationUpdateCallback(this);

    public weather.callback.WeatherSource modelCallback;

    public weather.location.PreferenceStore preferences;

    /**
     * Callers must already hold location permission; the lint check is suppressed, not satisfied.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {

        // A null client means no request is pending; the update callback clears it after each fix,
        // so the next call rebuilds it and rechecks settings.
        if (locationClient == null) {
            locationClient = b.e.b.d.i.d_2.a(context);
            ArrayList<LocationRequest> requests = new ArrayList<>();
            if (locationRequest != null) {
                requests.add(locationRequest);
            }
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest(requests, false, false, null);
            b.e.b.d.d.a.d_2 settingsClient = b.e.b.d.i.d_2.b(context);
            b.e.b.d.m.g task = q.a(b.e.b.d.i.d_2.d.a(settingsClient.g, settingsRequest), new b.e.b.d.i.e_2());
            task.a(new SettingsSuccessHandler(this));
            task.a(new SettingsFailureHandler(this));
        }
        // When connected, updates are requested here at once as well as after the settings check;
        // while connecting, only the settings path requests them.
        if (apiClient.d()) {
            locationClient.a(locationRequest, locationCallback, Looper.myLooper());
        }
        else if (!apiClient.e())
            apiClient.a();
    }

    public WeatherLocator(
            Context context,
            String language,
            weather.callback.WeatherSource weatherSource,
            ResultCallback cityCallback
    ) {
        this.language = language;
        this.cityCallback = cityCallback;
        this.context = context;
        this.modelCallback = weatherSource;
        this.preferences = new PreferenceStore(context, "weatherData");
        // Both listeners and the location API must be registered before the client is built.
        final b.e.b.d.d.a.e_2.a_2 apiBuilder = new b.e.b.d.d.a.e_2.a_2(this.context);
        // register the listeners and the location API with its scopes on the client builder
        NetworkUtils.checkNotNull(connectionCallbacks, "Listener must not be null");
        apiBuilder.p.add(connectionCallbacks);
        NetworkUtils.checkNotNull(connectionListener, "Listener must not be null");
        apiBuilder.o.add(connectionListener);
        b.e.b.d.d.a.a_2 locationApi = b.e.b.d.i.d_2.c;
        NetworkUtils.checkNotNull(locationApi, "Api must not be null");
        apiBuilder.j.put(locationApi, null);
        List scopes = locationApi.a_5.a(null);
        apiBuilder.c.addAll(scopes);
        apiBuilder.b_4.addAll(scopes);

        apiClient = apiBuilder.a();
        locationRequest = new LocationRequest();

        locationRequest.e(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.b(0);
        locationRequest.a(0);
    }

    public static PreferenceStore getPreferences(WeatherLocator weatherLocator) {
        return weatherLocator.preferences;
    }
}
