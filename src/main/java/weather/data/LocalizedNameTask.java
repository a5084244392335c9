package weather.data;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ResultCallback;

public class LocalizedNameTask implements Runnable {
    public final WeatherRepository repository;
    public final String cityName;
    public final ResultCallback callback;

    public LocalizedNameTask(WeatherRepository repository, String cityName, ResultCallback callback) {
        this.repository = repository;
        this.cityName = cityName;
        this.callback = callback;
    }

    @Override
    public void run() {
        String language = NetworkUtils.getLanguage();
        String url = new StringBuilder("http://api.accuweather.com/locations/v1/")
                .append(cityName)
                .append(".json?apikey=")
                .append("YOUR_ACCUWEATHER_API_KEY")
                .append("&language=")
                .append(language)
                .toString();
        NetworkUtils.request(url, "", new LocalizedNameCallback(this, language));
    }
}
