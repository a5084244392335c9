/*
 * Builds an autocomplete search URL from a partial city name and a language, then starts the
 * request, whose reply CitySearchCallback parses back into this task's callback.
 */
package weather.data;

import android.net.Uri;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ResultCallback;

public class CitySearchTask implements Runnable {
    public final String cityName;
    public final String language;
    public final ResultCallback callback;

    public CitySearchTask(WeatherRepository repository, String cityName, String language, ResultCallback callback) {
        this.cityName = cityName;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Uri.encode percent-encodes the name, so a space becomes %20 rather than the + that
        // URLEncoder produces in searchLocation.
        String url = new StringBuilder("http://api.accuweather.com/locations/v1/cities/autocomplete?q=")
                .append(Uri.encode(cityName))
                .append("&apikey=")
                .append("YOUR_ACCUWEATHER_API_KEY")
                .append("&language=")
                .append(language).toString();
        NetworkUtils.request(url, "", new CitySearchCallback(this));
    }
}
