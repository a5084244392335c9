/*
 * Handles the first location fix. It stops further updates, disconnects the API client, clears the
 * locator's fused client, saves the coordinates, and queues a city lookup on the network executor.
 * Because locationClient is set to null, a later WeatherLocator.startLocationUpdates builds a new
 * client and runs the settings check again.
 */
package weather.location;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import app.core.util.net.http.NetworkUtils;

public class LocationUpdateCallback extends LocationCallback {

    public final WeatherLocator owner;

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // A null result or a result with no location leaves updates running, so the next result is
        // tried.
        if (locationResult == null || locationResult.getLastLocation() == null) {
            return;
        }
        Location location = locationResult.getLastLocation();
        final FusedLocationProviderClient locationClient = owner.locationClient;
        if (locationClient != null) {
            // Removing updates and disconnecting make each start a one-shot fix.
            locationClient.removeLocationUpdates(owner.locationCallback);
        }
        if (owner.apiClient.isConnected() || owner.apiClient.isConnecting()) {
            owner.apiClient.disconnect();
        }
        if (owner.locationClient != null) {
            owner.locationClient = null;
        }
        final double lng = location.getLongitude();
        final double lat = location.getLatitude();

        // Doubles fall through to PreferenceStore's toString branch, so they are saved and read
        // back as strings.
        owner.preferences.put("longitude", lng);
        owner.preferences.put("latitude", lat);

        final String language = NetworkUtils.getLanguage();
        // The query is latitude then longitude, for example q=31.2,121.5.
        final String url = "http://api.accuweather.com/locations/v1/cities/geoposition/search.json" +
                "?q=" + lat + "," + lng +
                "&apikey=YOUR_ACCUWEATHER_API_KEY&language=" + language + "&toplevel=true&details=true";


        // The network request runs on the executor instead of this callback's thread.
        NetworkUtils.getExecutor().execute(new CityLookupTask(owner, url, language));
    }

    public LocationUpdateCallback(WeatherLocator weatherLocator) {
        owner = weatherLocator;
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }

}
