package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result.
 */
public class ConnectionResult {
}
