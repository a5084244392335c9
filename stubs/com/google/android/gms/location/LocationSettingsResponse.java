package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings response.
 */
public class LocationSettingsResponse {
}
