package com.google.android.gms.location;

import java.util.List;

/**
 * Stand-in for Play services' location settings request.
 */
public class LocationSettingsRequest {

    public final List<LocationRequest> requests;

    public LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {
        this.requests = requests;
    }
}
