package weather.model;

import weather.callback.Tagged;

/**
 * One day of a city's forecast, one row of the dailyForecasts table; temperatures are Celsius.
 */
public class DailyForecast implements Tagged {
    public String cityName;
    public String updateTime;
    public int dayIconLevel;
    public int nightIconLevel;
    public int minTemperature;
    public int maxTemperature;
    public double dayWindSpeed;
    public double nightWindSpeed;
    public String weatherDescribe;
    public String date;
    public String dayWindDirection;
    public String nightWindDirection;
    public String dayLongPhrase;
    public String nightLongPhrase;
    public String mobileLink;
    public String language;
}
