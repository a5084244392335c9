package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' settings client: every location settings check succeeds.
 */
public class SettingsClient {

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<>(new LocationSettingsResponse());
    }
}
