/*
 * Central data source that holds the four DAO stores and turns each public request into a Runnable
 * on the shared executor or into a device-location lookup. Weather reads go through
 * WeatherFetchTask, which either answers from cache or calls searchLocation. The search reply,
 * handled in LocationKeyCallback, resolves a location key and calls fetchCurrentCondition,
 * fetchTwelveHourForecast or fetchFiveDayForecast, whose callbacks parse, store and deliver the
 * data. The task and callback classes read and write the public store fields directly.
 */
package weather.data;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ResultCallback;
import weather.callback.WeatherSource;
import app.weather.db.CurrentConditionDao;
import app.weather.db.DailyForecastDao;
import app.weather.db.HourlyForecastDao;
import app.weather.db.LocationKeyDao;
import weather.location.PreferenceStore;
import weather.location.WeatherLocator;
import weather.model.LocationData;

public class WeatherRepository implements WeatherSource {
    public Context context;
    public PreferenceStore preferences;
    public CurrentConditionDao currentConditionStore;
    public DailyForecastDao dailyForecastStore;
    public HourlyForecastDao hourlyForecastStore;
    public LocationKeyDao locationStore;

    public WeatherRepository(Context context) {
        this.context = context;
        preferences = new PreferenceStore(context, "weatherData");
        currentConditionStore = CurrentConditionDao.getInstance(context);
        dailyForecastStore = DailyForecastDao.getInstance(context);
        hourlyForecastStore = HourlyForecastDao.getInstance(context);
        locationStore = LocationKeyDao.getInstance(context);
    }

    /**
     * Builds a LocationData row from the three values without touching any store; callers insert
     * it themselves.
     */
    public final LocationData createLocation(String cityName, String language, String locationKey) {
        LocationData location = new LocationData();
        location.language = language;
        location.locationKey = locationKey;
        location.cityName = cityName;
        return location;
    }

    public void loadLocations(ResultCallback<List<LocationData>> callback) {
        NetworkUtils.getExecutor().execute(new LoadLocationsTask(this, callback));
    }

    public void deleteLocation(String locationKey) {
        NetworkUtils.getExecutor().execute(new DeleteLocationTask(this, locationKey));
    }

    /**
     * The task runs deletes on all four stores for the given name and reports whether every delete
     * succeeded.
     */
    public void checkCached(String locationName, ResultCallback<Boolean> callback) {
        NetworkUtils.getExecutor().execute(new CachedCheckTask(this, locationName, callback));
    }

    /**
     * synchronized only covers handing the task to the executor; the fetch runs later outside the
     * lock. cityName becomes the task's locationKey.
     */
    @Override
    public synchronized void fetchWeatherData(String cityName, String dataType, String language,
                                        ResultCallback callback) {
        NetworkUtils.getExecutor().execute(new WeatherFetchTask(this, dataType, cityName, language, callback));
    }

    @Override
    public void searchCities(String cityName, String language, ResultCallback<List<String>> callback) {
        NetworkUtils.getExecutor().execute(new CitySearchTask(this, cityName, language, callback));
    }

    public void lookupCityName(String locationKey, ResultCallback<String> callback) {
        NetworkUtils.getExecutor().execute(new LocalizedNameTask(this, locationKey, callback));
    }

    public void fetchCurrentCity(ResultCallback<String> callback) {
        // Resolution happens inside WeatherLocator, which is given this repository, the
        // "get_currentCity" type and the callback.
        new WeatherLocator(context, "get_currentCity", this, callback).startLocationUpdates();
    }

    public void queryLocationKey(String cityName, ResultCallback<Boolean> callback) {
        NetworkUtils.getExecutor().execute(new LocationKeyTask(this, cityName, callback));
    }

    /**
     * dataType is passed to WeatherLocator, which is also handed this repository and the callback.
     */
    public void fetchByKey(String dataType, ResultCallback callback) {
        new WeatherLocator(context, dataType, this, callback).startLocationUpdates();
    }

    /**
     * Resolves a city name to a location key. The request's dataType travels to
     * LocationKeyCallback, which decides whether to report a result or chain into a weather fetch.
     */
    public final synchronized void searchLocation(String cityName, String dataType, String language,
                                             ResultCallback resultCallback) {

        // 用来获取天气数据的key接口
        String URL_WeatherKey_FORMAT = "%slocations/v1/search.json?q=%s&apikey=%s&language=%s";
        String BASE_URL = "http://api.accuweather.com/";
        String apiKey = "YOUR_ACCUWEATHER_API_KEY";
        String cityNameEncode = null;
        try {
            // URLEncoder encodes a space as +, so New York becomes New+York. UTF-8 is always
            // available in Java, so the catch does not run in practice.
            cityNameEncode = URLEncoder.encode(cityName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The format arguments are the base URL, the encoded query, the key and the language, in
        // the order of the four %s slots.
        String API_URL = String.format(URL_WeatherKey_FORMAT,
                BASE_URL, cityNameEncode, apiKey, language);

        LocationKeyCallback locationKeyCallback = new LocationKeyCallback(this,
                cityName, language, resultCallback);
        NetworkUtils.request(API_URL, dataType, locationKeyCallback);
    }

    /**
     * cityName is passed as the callback's locationKey, so stored rows are tagged with the name,
     * while cityKey appears only in the URL.
     */
    public final void fetchCurrentCondition(String cityName, String cityKey, String language,
                                       ResultCallback callback) {
        String BASE_URL = "http://api.accuweather.com/";
        String apiKey = "YOUR_ACCUWEATHER_API_KEY";
        String API_URL = BASE_URL + "currentconditions/v1/" + cityKey + ".json?apikey=" + apiKey +
                "&details=true" + "&language=" + language;
        CurrentConditionCallback currentConditionCallback = new CurrentConditionCallback(this,
                cityName, callback);
        NetworkUtils.request(API_URL, "get_currentCondition", currentConditionCallback);
    }

    /**
     * Same pattern as fetchCurrentCondition against the twelve-hour endpoint, and rows are again
     * tagged with cityName.
     */
    public final void fetchTwelveHourForecast(String cityName, String cityKey, String language,
                                         ResultCallback callback) {
        String BASE_URL = "http://api.accuweather.com/";
        String apiKey = "YOUR_ACCUWEATHER_API_KEY";
        String API_URL = BASE_URL + "forecasts/v1/hourly/12hour/" + cityKey + ".json?apikey=" + apiKey +
                "&details=true" + "&language=" + language;
        HourlyForecastCallback hourlyForecastCallback = new HourlyForecastCallback(this,
                cityName, callback);
        NetworkUtils.request(API_URL, "get_twelveHoursForecasts", hourlyForecastCallback);
    }

    /**
     * Same pattern against the five-day endpoint; DailyForecastCallback converts its Fahrenheit
     * temperatures to Celsius.
     */
    public final void fetchFiveDayForecast(String cityName, String cityKey, String language,
                                      ResultCallback callback) {
        String BASE_URL = "http://api.accuweather.com/";
        String apiKey = "YOUR_ACCUWEATHER_API_KEY";
        String API_URL = BASE_URL + "forecasts/v1/daily/5day/" + cityKey + ".json?apikey=" + apiKey +
                "&details=true" + "&language=" + language;
        DailyForecastCallback dailyForecastCallback = new DailyForecastCallback(this,
                cityName, callback);
        NetworkUtils.request(API_URL, "get_fiveDailyForecasts", dailyForecastCallback);
    }
}
