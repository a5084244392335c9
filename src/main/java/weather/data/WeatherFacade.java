/*
 * Thin front for WeatherRepository, built from a Context, that forwards each call unchanged.
 */
package weather.data;

import android.content.Context;

import java.util.List;

import weather.callback.ResultCallback;
import weather.callback.Tagged;
import weather.model.HourlyForecast;
import weather.model.LocationData;

public class WeatherFacade {
    public WeatherRepository repository;

    public WeatherFacade(Context context) {
        repository = new WeatherRepository(context);
    }

    public void loadLocations(ResultCallback<List<LocationData>> callback) {
        repository.loadLocations(callback);
    }

    public void deleteLocation(String locationKey) {
        repository.deleteLocation(locationKey);
    }

    /**
     * cityName goes to the repository as is and later serves both as the cache key and as the
     * search text for the key lookup.
     */
    public void fetchWeatherData(String cityName, String dataType, String language,
                                 ResultCallback<List<Tagged>> callback) {
        repository.fetchWeatherData(cityName, dataType, language, callback);
    }

    /**
     * Works from the device location through WeatherLocator rather than from a named city.
     */
    public void fetchTwelveHourForecasts(ResultCallback<List<HourlyForecast>> callback) {
        repository.fetchByKey("get_twelveHoursForecasts", callback);
    }
}
