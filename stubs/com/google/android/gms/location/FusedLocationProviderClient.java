package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play services' fused location client. A request hands the newest location that
 * Android's LocationManager reports to the callback on the given looper; with no location there is
 * no callback. removeLocationUpdates removes a callback, and a removed callback gets nothing more.
 */
public class FusedLocationProviderClient {

    public final Context context;
    public final Set<LocationCallback> callbacks = new HashSet<>();

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        new Handler(looper).post(() -> {
            Location location = lastLocation();
            if (location != null && callbacks.contains(callback)) {
                callback.onLocationResult(new LocationResult(location));
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
    }

    @SuppressWarnings("MissingPermission")
    public Location lastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
