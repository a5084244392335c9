package com.google.android.gms.location;

/**
 * Stand-in for Play services' location callback.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
