/*
 * Parses the twelve-hour forecast reply, a JSON array with one object per hour, into
 * HourlyForecast rows, then stores and delivers the list. Each row keeps the hour text, rain
 * probability, icon, phrase and a Celsius temperature, plus the fetch time and language used for
 * cache freshness. A blank or "[]" reply stores and delivers an empty list; a parse error returns
 * with nothing stored or delivered.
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
import weather.model.HourlyForecast;

public class HourlyForecastCallback implements ParsedCallback {
    public final WeatherRepository repository;
    public final String locationKey;
    public final ResultCallback callback;

    public HourlyForecastCallback(WeatherRepository repository, String locationKey,
                                  ResultCallback callback) {
        this.repository = repository;
        this.locationKey = locationKey;
        this.callback = callback;

    }

    @Override
    public void onParsed(Object result, String dataType) {
        String response = (String) result;
        String cityKey = this.locationKey;
        List<HourlyForecast> hourlyForecastList = new ArrayList<>();

        if (!"[]".equals(response) && !TextUtils.isEmpty(response)) {
            try {
                JSONArray data = new JSONArray(response);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    HourlyForecast foreCast = new HourlyForecast();

                    foreCast.rainProbability = (item.getInt("RainProbability"));
                    // Takes the text after T and keeps its first five characters, so a DateTime
                    // ending in T07:00:00-05:00 yields 07:00.
                    foreCast.hour = item.getString("DateTime").split("T")[1].substring
                            (0, 5);
                    foreCast.iconPhrase = (item.getString("IconPhrase"));
                    foreCast.weatherIcon = (item.getInt("WeatherIcon"));

                    // 华氏度换摄氏度
                    foreCast.temperature = ((int) ((item.getJSONObject("Temperature")
                            .getDouble("Value") - 32) / 1.8));

                    foreCast.mobileLink = (item.getString("MobileLink"));
                    foreCast.cityName = cityKey;
                    foreCast.updateTime = String.valueOf(System.currentTimeMillis());
                    foreCast.language = NetworkUtils.getLanguage();

                    hourlyForecastList.add(foreCast);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        repository.hourlyForecastStore.insertAll(hourlyForecastList);
        callback.onResult(hourlyForecastList);
    }
}
