package weather.callback;

import java.util.List;

/**
 * Where a city's weather and city searches come from.
 */
public interface WeatherSource {

    void fetchWeatherData(String cityName, String dataType, String language, ResultCallback callback);

    void searchCities(String cityName, String language, ResultCallback<List<String>> callback);
}
