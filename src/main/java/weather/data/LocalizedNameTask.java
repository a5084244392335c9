/*
 * Requests the localized name for a known location key and hands the reply to
 * LocalizedNameCallback, which reports the name and records the location.
 */
package weather.data;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ResultCallback;

public class LocalizedNameTask implements Runnable {
    public final WeatherRepository repository;
    public final String locationKey;
    public final ResultCallback callback;

    public LocalizedNameTask(WeatherRepository repository, String locationKey, ResultCallback callback) {
        this.repository = repository;
        this.locationKey = locationKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read once and also passed to the callback, so the stored row carries the same language
        // the request asked for.
        String language = NetworkUtils.getLanguage();
        String url = new StringBuilder("http://api.accuweather.com/locations/v1/")
                .append(locationKey)
                .append(".json?apikey=")
                .append("YOUR_ACCUWEATHER_API_KEY")
                .append("&language=")
                .append(language)
                .toString();
        NetworkUtils.request(url, "", new LocalizedNameCallback(this, language));
    }
}
