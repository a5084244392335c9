package com.google.android.gms.location;

/**
 * Stand-in for Play services' location availability.
 */
public class LocationAvailability {
}
