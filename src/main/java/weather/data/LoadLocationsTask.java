/*
 * Reads every stored location on the executor and hands the list straight to the callback, which
 * is invoked from inside run on the worker.
 */
package weather.data;

import weather.callback.ResultCallback;

public class LoadLocationsTask implements Runnable {
    public final WeatherRepository repository;
    public final ResultCallback callback;

    public LoadLocationsTask(WeatherRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(repository.locationStore.getAll());
    }
}
