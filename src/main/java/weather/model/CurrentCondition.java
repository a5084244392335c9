package weather.model;

import weather.callback.Tagged;

/**
 * A city's current condition, one row of the currentCondition table; temperature is Celsius.
 */
public class CurrentCondition implements Tagged {
    public String cityName;
    public String updateTime;
    public String weatherDescribe;
    public String windDirection;
    public String ultravioletRaysDescribe;
    public int humidity;
    public int pressure;
    public int temperature;
    public double windSpeed;
    public int uvIndex;
    public String mobileLink;
    public String language;
}
