package weather.model;

/**
 * Holds a city's name, country and key; unset fields stay null.
 */
public class LocationData {
    public String cityName;
    public String country;
    public String key;
}
