package weather.model;

/**
 * Holds a city's location key, the language it was saved in and its name; unset fields stay null.
 */
public class LocationData {
    public String locationKey;
    public String language;
    public String cityName;
}
