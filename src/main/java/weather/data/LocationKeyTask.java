/*
 * Resolves a city name to a location key on the executor using the "QueryLocationKey" type.
 * LocationKeyCallback then answers with a boolean that is false only when a new location row was
 * stored.
 */
package weather.data;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ResultCallback;

public class LocationKeyTask implements Runnable {
    public final WeatherRepository repository;
    public final String cityName;
    public final ResultCallback callback;

    public LocationKeyTask(WeatherRepository repository, String cityName, ResultCallback callback) {
        this.repository = repository;
        this.cityName = cityName;
        this.callback = callback;
    }

    @Override
    public void run() {
        repository.searchLocation(cityName, "QueryLocationKey",
                NetworkUtils.getLanguage(), callback);
    }
}
