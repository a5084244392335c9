/*
 * Deletes every cached row tied to one name from the location, hourly, daily and current-condition
 * stores on the executor. It then reports through the callback whether each delete succeeded.
 */
package weather.data;

import weather.callback.ResultCallback;

public class CachedCheckTask implements Runnable {
    public final WeatherRepository repository;
    public final String locationName;
    public final ResultCallback callback;

    public CachedCheckTask(WeatherRepository repository, String locationName, ResultCallback callback) {
        this.repository = repository;
        this.locationName = locationName;
        this.callback = callback;
    }

    @Override
    public void run() {
        // && short-circuits, so once one store returns false the stores after it are not cleared
        // and false is reported.
        boolean allDeleted = repository.locationStore.deleteByLanguage(locationName)
                && repository.hourlyForecastStore.deleteByLanguage(locationName)
                && repository.dailyForecastStore.deleteByLanguage(locationName)
                && repository.currentConditionStore.deleteByLanguage(locationName);
        callback.onResult(allDeleted);
    }
}
