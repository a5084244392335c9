package weather.location;

import app.core.util.net.http.NetworkUtils;

public class CityLookupTask implements Runnable {

    public final WeatherLocator owner;
    public final String url;
    public final String language;


    public CityLookupTask(WeatherLocator weatherLocator, String url, String language) {
        owner = weatherLocator;
        this.url = url;
        this.language = language;
    }

    @Override
    public void run() {
        // The locator's data type goes with the request; the handler later uses this task's
        // language.
        NetworkUtils.request(
                url,
                owner.dataType,
                new CityLookupHandler(this)
        );
    }
}
