/*
 * Holds a report reply: country, device ID, failure message and result, with getters for all but
 * the failure message.
 */
package com.android.weather.bean;

public class ReportResultBean {

    public String country;
    public String deviceID;
    public String failedMessage;
    public String result;

    public String getCountry() {
        return country;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getResult() {
        return result;
    }
}
