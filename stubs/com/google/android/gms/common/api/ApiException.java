package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API exception, carrying its status code.
 */
public class ApiException extends Exception {

    public final int statusCode;

    public ApiException(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
