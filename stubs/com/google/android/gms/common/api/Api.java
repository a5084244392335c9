package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API descriptor, such as the location API.
 */
public class Api {
}
