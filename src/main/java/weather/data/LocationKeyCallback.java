/*
 * Handles the location search reply by taking the first match's key. It records a new location row
 * for the searched name when the store lacks that key and name pair, then routes by the request's
 * data type. Depending on that type it reports a flag, reports the city name, or chains into the
 * current-condition, hourly or daily fetch with the resolved key.
 */
package weather.data;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import weather.callback.ParsedCallback;
import weather.callback.ResultCallback;

public class LocationKeyCallback implements ParsedCallback {
    public final WeatherRepository repository;
    public final String cityName;
    public final String language;
    public final ResultCallback callback;
    /**
     * Starts true and turns false only when this reply led to a new location row.
     */
    public boolean firstRun;

    public LocationKeyCallback(WeatherRepository repository, String cityName, String language,
                               ResultCallback callback) {
        this.repository = repository;
        this.cityName = cityName;
        this.language = language;
        this.callback = callback;
        this.firstRun = true;
    }

    @Override
    public void onParsed(Object result, String dataType) {
        String usCityKey = null;
        String cityKey;
        String response = (String) result;
        // Blank replies, "[]" and parse failures all leave cityKey null.
        if ("[]".equals(response) || TextUtils.isEmpty(response)) {
            cityKey = null;
        } else {
            try {
                JSONArray cities = new JSONArray(response);
                usCityKey = cities.getJSONObject(0)
                        .getString("Key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cityKey = usCityKey;
        }
        // The store is queried even when the key is null, but an insert still needs a non-empty
        // key.
        if (!repository.locationStore.hasLocationKey(cityKey, cityName)) {
            if (cityKey != null && !TextUtils.isEmpty(cityKey)) {
                firstRun = false;
                repository.locationStore.insert(repository.createLocation(cityName,
                        language, cityKey));
            }
        }

        switch (dataType) {
            case "QueryLocationKey":
                callback.onResult(firstRun);
                break;
            case "get_currentCondition":
                repository.fetchCurrentCondition(cityName, cityKey, language, callback);
                break;
            case "get_currentCity":
                callback.onResult(cityName);
                break;
            case "get_twelveHoursForecasts":
                repository.fetchTwelveHourForecast(cityName, cityKey, language, callback);
                break;
            case "get_fiveDailyForecasts":
                repository.fetchFiveDayForecast(cityName, cityKey, language, callback);
                break;
            // Any other data type ends here without calling the callback.
            default:
                break;
        }
    }
}
