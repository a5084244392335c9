package weather.model;

import weather.callback.Tagged;

/**
 * One hour of a city's forecast, one row of the hoursForecasts table; temperature is Celsius.
 */
public class HourlyForecast implements Tagged {
    public String cityName;
    public String updateTime;
    public String hour;
    public int rainProbability;
    public String iconPhrase;
    public int temperature;
    public int weatherIcon;
    public String mobileLink;
    public String language;
}
