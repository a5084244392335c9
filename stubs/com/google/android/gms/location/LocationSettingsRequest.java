package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings request, made by its Builder; the settings
 * stand-in accepts every request, so it keeps none of them.
 */
public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
