package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' location result, holding the last location.
 */
public class LocationResult {

    public final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
