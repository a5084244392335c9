/*
 * Serves weather data from the local stores when it is fresh and otherwise starts a network
 * refresh. Current and hourly rows are judged by update time, daily rows by calendar date, and
 * stale rows are deleted first. Missing or stale data falls through to a location key search,
 * whose callback chains into the matching fetch. Cache hits go straight to the callback.
 */
package weather.data;

import java.util.Collections;
import java.util.List;

import app.core.util.net.http.NetworkUtils;
import weather.callback.ResultCallback;
import weather.model.CurrentCondition;
import weather.model.DailyForecast;
import weather.model.HourlyForecast;

public class WeatherFetchTask implements Runnable {
    public final WeatherRepository repository;
    public final String dataType;
    /**
     * Holds the value the repository received as cityName; it keys the stores and is also the
     * search text for the refresh.
     */
    public final String locationKey;
    public final String language;
    public final ResultCallback callback;

    public WeatherFetchTask(WeatherRepository repository, String dataType, String locationKey,
                            String language, ResultCallback callback) {
        this.repository = repository;
        this.dataType = dataType;
        this.locationKey = locationKey;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public void run() {
        List results;
        if ("get_currentCondition".equals(dataType)) {
            CurrentCondition lastCondition = repository.currentConditionStore.getLatest(locationKey);
            // A null updateTime counts as no cache and goes straight to the network.
            if (lastCondition.updateTime != null) {
                // Cached rows stay fresh until the clock hour, date included, moves on.
                long nowHour = Long.valueOf(NetworkUtils.formatDate(String.valueOf(System.currentTimeMillis()), "yyyyMMddHH"));
                long lastHour = Long.valueOf(NetworkUtils.formatDate(lastCondition.updateTime, "yyyyMMddHH"));
                // The digits run from year down to hour, so hour 23 of one day compares lower than
                // hour 00 of the next.
                if (nowHour > lastHour) {
                    repository.currentConditionStore.deleteByCityAndLanguage(locationKey, language);
                } else {
                    results = repository.currentConditionStore.getRecent(locationKey, 1);
                    callback.onResult(results);
                    return;
                }
            }
        } else if ("get_fiveDailyForecasts".equals(dataType)) {
            DailyForecast lastForecast = repository.dailyForecastStore.getLatest(locationKey);
            if (lastForecast.date != null) {
                String now = String.valueOf(System.currentTimeMillis());
                int nowYear = Integer.valueOf(NetworkUtils.formatDate(now, "yyyy"));
                int nowMonth = Integer.valueOf(NetworkUtils.formatDate(now, "MM"));
                int nowDate = Integer.valueOf(NetworkUtils.formatDate(now, "dd"));
                int year = Integer.valueOf(lastForecast.date.split("-")[0]);
                int month = Integer.valueOf(lastForecast.date.split("-")[1]);
                int date = Integer.valueOf(lastForecast.date.split("-")[2]);
                // Packs each date as year*10000 + month*100 + day, so a single integer comparison
                // orders dates; month 1 day 31 yields ...0131, which is below ...0201 for month 2
                // day 1.
                if (nowYear * 10000 + nowMonth * 100 + nowDate > year * 10000 + month * 100 + date) {
                    repository.dailyForecastStore.deleteByCity(locationKey, language);
                } else {
                    results = repository.dailyForecastStore.getRecent(locationKey, 5);
                    // Reversed before delivery, so the callback sees the opposite of the order
                    // getRecent returns.
                    Collections.reverse(results);
                    callback.onResult(results);
                    return;
                }
            }
        } else if ("get_twelveHoursForecasts".equals(dataType)) {
            HourlyForecast lastForecast = repository.hourlyForecastStore.getLatest(locationKey);
            if (lastForecast.updateTime != null) {
                // Cached rows stay fresh until the clock hour, date included, moves on.
                long nowHour = Long.valueOf(NetworkUtils.formatDate(String.valueOf(System.currentTimeMillis()), "yyyyMMddHH"));
                long lastHour = Long.valueOf(NetworkUtils.formatDate(lastForecast.updateTime, "yyyyMMddHH"));
                if (nowHour > lastHour) {
                    repository.hourlyForecastStore.deleteByCity(locationKey, language);
                } else {
                    results = repository.hourlyForecastStore.getRecent(locationKey, 12);
                    Collections.reverse(results);
                    callback.onResult(results);
                    return;
                }
            }
        } else {
            // Unrecognized data types return without calling the callback.
            return;
        }
        // 没有缓存或缓存已过期，重新请求数据
        repository.searchLocation(locationKey, dataType, language, callback);
    }
}
