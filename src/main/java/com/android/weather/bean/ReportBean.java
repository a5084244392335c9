/*
 * Groups what a device report carries: a device ID, a Device describing the handset and a
 * UserTrack describing location and app context. The parts are filled through setters and attached
 * with setDevice and setUserTrack. On this outer class only the UserTrack can be read back through
 * a getter.
 */
package com.android.weather.bean;

public class ReportBean {

    /**
     * Set through setDeviceID, with no getter on this class.
     */
    public String deviceID;
    /**
     * Both parts stay null until they are set. getUserTrack returns the stored object, so edits
     * made through it change this report.
     */
    public Device device;
    public UserTrack userTrack;

    public UserTrack getUserTrack() {
        return userTrack;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setUserTrack(UserTrack userTrack) {
        this.userTrack = userTrack;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Six handset strings with setters only; any left unset stays null.
     */
    public static class Device {
        public String platform;
        public String OSVersion;
        public String romRam;
        public String androidID;
        public String operator;
        public String deviceType;

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setOSVersion(String OSVersion) {
            this.OSVersion = OSVersion;
        }

        public void setRomRam(String romRam) {
            this.romRam = romRam;
        }

        public void setAndroidID(String androidID) {
            this.androidID = androidID;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }

    /**
     * Location and app context, with a getter and a setter for every field: city, country,
     * coordinates, app name and version, channel, language and a WIFI string.
     */
    public static class UserTrack {

        public String city;
        public String country;
        /**
         * The coordinates are primitives, so if the location was never set both read back as 0.0
         * rather than null.
         */
        public double latitude;
        public double longitude;
        public String appVersion;
        public String appName;
        public String channelID;
        public String language;
        public String WIFI;

        public String getAppName() {
            return appName;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getChannelID() {
            return channelID;
        }

        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setWIFI(String WIFI) {
            this.WIFI = WIFI;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getWIFI() {
            return WIFI;
        }
    }
}
