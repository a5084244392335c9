/*
 * Parses the current-conditions reply for one location into a single CurrentCondition, stores it
 * and passes a one-element list to the callback. Only the first array element is read, with metric
 * values for temperature, wind speed and pressure. Each row is stamped with the fetch time in
 * milliseconds and the current language; WeatherFetchTask later compares that time to decide
 * whether the cache is still fresh. A parse error ends the call with nothing stored and the
 * callback never invoked.
 */
package weather.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ParsedCallback;
import weather.callback.ResultCallback;
import weather.model.CurrentCondition;

public class CurrentConditionCallback implements ParsedCallback {
    public final WeatherRepository repository;
    public final String locationKey;
    public final ResultCallback callback;

    public CurrentConditionCallback(WeatherRepository repository, String locationKey,
                                    ResultCallback callback) {
        this.repository = repository;
        this.locationKey = locationKey;
        this.callback = callback;
    }

    @Override
    public void onParsed(Object result, String dataType) {
        String response = (String) result;
        // The row is tagged with whatever key this callback was built with, not with a value from
        // the reply.
        String cityKey = this.locationKey;
        List<CurrentCondition> currentConditions = new ArrayList<>();
        CurrentCondition currentCondition = new CurrentCondition();

        if (!"[]".equals(response) && !TextUtils.isEmpty(response)) {
            try {
                JSONObject ob = new JSONArray(response).getJSONObject(0);
                currentCondition.weatherDescribe = ob.getString("WeatherText");
                currentCondition.uvIndex = ob.getInt("UVIndex");
                double temperature = ob.getJSONObject("Temperature")
                        .getJSONObject("Metric")
                        .getDouble("Value");
                // Rounded to the nearest whole degree, so 21.5 becomes 22 and -0.4 becomes 0.
                currentCondition.temperature = (int) Math.round(temperature);
                currentCondition.windDirection = ob.getJSONObject("Wind")
                        .getJSONObject("Direction")
                        .getString("English");
                currentCondition.windSpeed = ob.getJSONObject("Wind")
                        .getJSONObject("Speed")
                        .getJSONObject("Metric")
                        .getDouble("Value");
                currentCondition.ultravioletRaysDescribe = ob.getString("UVIndexText");
                currentCondition.pressure = ob.getJSONObject("Pressure")
                        .getJSONObject("Metric")
                        .getInt("Value");
                currentCondition.humidity = ob.getInt("RelativeHumidity");
                currentCondition.mobileLink = ob.getString("MobileLink");
                currentCondition.cityName = cityKey;
                currentCondition.updateTime = String.valueOf(System.currentTimeMillis());
                currentCondition.language = NetworkUtils.getLanguage();
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning here drops the fields already set, so no partly filled row is stored.
                return;
            }
        } else {
            // No condition came back: nothing is stored or delivered, as when the request fails.
            return;
        }
        // The same list object is both inserted into the store and delivered to the callback, in
        // that order.
        currentConditions.add(currentCondition);
        repository.currentConditionStore.insertAll(currentConditions);
        callback.onResult(currentConditions);
    }
}
