/*
 * Holds a channel ID, a device ID and a type as public strings, each with a setter but no getter.
 */
package com.android.weather.bean;

public class ClickEventBean {

    public String channelID;
    public String deviceID;
    public String type;

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
