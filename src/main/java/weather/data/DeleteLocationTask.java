/*
 * Removes the stored location entry for one key on the executor; nothing is reported back to the
 * caller.
 */
package weather.data;

public class DeleteLocationTask implements Runnable {
    public final WeatherRepository repository;
    public final String locationKey;

    public DeleteLocationTask(WeatherRepository repository, String locationKey) {
        this.repository = repository;
        this.locationKey = locationKey;
    }

    @Override
    public void run() {
        repository.locationStore.deleteByCity(locationKey);
    }
}
