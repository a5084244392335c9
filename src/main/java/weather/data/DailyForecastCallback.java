/*
 * Parses the five-day forecast reply into one DailyForecast per day, stores the list and delivers
 * it to the callback. The reply is an object whose DailyForecasts array is walked in order, while
 * the Headline object supplies one shared description. Temperatures are converted from Fahrenheit
 * to rounded Celsius. Each row records the date, fetch time and current language, which
 * WeatherFetchTask uses to judge freshness. An empty or "[]" reply still stores and delivers an
 * empty list, whereas a parse error returns with nothing stored or delivered.
 */
package weather.data;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ParsedCallback;
import weather.callback.ResultCallback;
import weather.model.DailyForecast;

public class DailyForecastCallback implements ParsedCallback {
    public final WeatherRepository repository;
    public final String locationKey;
    public final ResultCallback callback;

    public DailyForecastCallback(WeatherRepository repository, String locationKey,
                                 ResultCallback callback) {
        this.repository = repository;
        this.locationKey = locationKey;
        this.callback = callback;
    }

    @Override
    public void onParsed(Object result, String dataType) {
        String response = (String) result;
        // Logs the full raw reply at info level before any checks.
        Log.i("111111", response);
        String cityKey = this.locationKey;
        List<DailyForecast> dailyForecastList = new ArrayList<>();

        if (!"[]".equals(response) && !TextUtils.isEmpty(response)) {
            try {
                JSONObject ob = new JSONObject(response);
                JSONArray data = ob.getJSONArray("DailyForecasts");
                JSONObject headlineObject = ob.getJSONObject("Headline");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = (JSONObject) data.get(i);
                    DailyForecast foreCast = new DailyForecast();
                    // Every day in the list gets the same headline category rather than a per-day
                    // description.
                    foreCast.weatherDescribe = headlineObject.getString("Category");
                    foreCast.dayIconLevel = (item.getJSONObject("Day").getInt("Icon"));
                    foreCast.nightIconLevel = (item.getJSONObject("Night").getInt("Icon"));
                    // Keeps the part before the first T, the calendar date that WeatherFetchTask
                    // later splits on '-' into year, month and day.
                    foreCast.date = (item.getString("Date").split("T")[0]);
                    foreCast.dayWindSpeed = (item.getJSONObject("Day")
                            .getJSONObject("Wind")
                            .getJSONObject("Speed")
                            .getDouble("Value"));
                    foreCast.nightWindSpeed = (item.getJSONObject("Night")
                            .getJSONObject("Wind")
                            .getJSONObject("Speed")
                            .getDouble("Value"));
                    foreCast.dayWindDirection = (item.getJSONObject("Day")
                            .getJSONObject("Wind")
                            .getJSONObject("Direction")
                            .getString("English"));
                    foreCast.nightWindDirection = (item.getJSONObject("Night")
                            .getJSONObject("Wind")
                            .getJSONObject("Direction")
                            .getString("English"));
                    foreCast.dayLongPhrase = (item.getJSONObject("Day").getString("LongPhrase"));
                    foreCast.nightLongPhrase = (item.getJSONObject("Night").getString("LongPhrase"));

                    // 华氏度换摄氏度
                    foreCast.minTemperature = ((int) Math.round((item.getJSONObject("Temperature")
                            .getJSONObject("Minimum")
                            .getDouble("Value") - 32) / 1.8));
                    foreCast.maxTemperature = ((int) Math.round((item.getJSONObject("Temperature")
                            .getJSONObject("Maximum")
                            .getDouble("Value") - 32) / 1.8));
                    foreCast.mobileLink = (item.getString("MobileLink"));
                    foreCast.cityName = cityKey;
                    foreCast.updateTime = (String.valueOf(System.currentTimeMillis()));
                    foreCast.language = NetworkUtils.getLanguage();
                    dailyForecastList.add(foreCast);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Leaving here discards the days already parsed, so one bad day means no rows at
                // all for this reply.
                return;
            }
        }
        // This point is also reached with an empty list when the reply was blank or "[]". In that
        // case the store receives an empty insert and the callback gets an empty list.
        repository.dailyForecastStore.insertAll(dailyForecastList);
        callback.onResult(dailyForecastList);
    }
}
