package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings status codes.
 */
public class LocationSettingsStatusCodes {

    public static final int RESOLUTION_REQUIRED = 6;
}
