package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request: e sets the priority, b the interval and a the
 * fastest interval.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public int priority;
    public long interval;
    public long fastestInterval;

    public LocationRequest e(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest b(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest a(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }
}
