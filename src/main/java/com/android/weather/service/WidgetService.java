/*
 * Works as a started service that fetches the twelve-hour forecast for the saved current city.
 * When at least one hour comes back, it broadcasts that first hour's temperature and icon, the
 * city and the current clock time to the Widget receiver. It then stops itself for this start
 * request, whether or not a broadcast was sent.
 */
package com.android.weather.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.core.util.net.http.NetworkUtils;
import app.model.LockScreenModel;
import weather.model.HourlyForecast;

import com.air.weather.R;
import com.android.weather.App;
import com.android.weather.Widget;

import java.util.List;

/**
 * Gets the current city's weather and sends it to the widget, then stops.
 */
public class WidgetService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android 8 on, a notification needs a channel, and startForeground with that
        // notification keeps the service in the foreground while the fetch is pending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("widget", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "widget").setSmallIcon(R.drawable.weather_sunny).build());
        }
        String city = App.getCurrentCity();
        new LockScreenModel(this).repository.fetchWeatherData(city, "get_twelveHoursForecasts",
                NetworkUtils.getLanguage(), result -> {
                    List<HourlyForecast> hourly = (List) result;
                    if (!hourly.isEmpty()) {
                        Intent update = new Intent("com.android.weather.update");
                        update.putExtra("temperature", String.valueOf(hourly.get(0).temperature));
                        // The time sent is when this broadcast is built, formatted as HH:mm, not
                        // the forecast's own time.
                        update.putExtra("updateTime", NetworkUtils.formatTime(String.valueOf(System.currentTimeMillis())));
                        update.putExtra("city", city);
                        update.putExtra("iconLevel", hourly.get(0).weatherIcon);
                        // Naming the component explicitly delivers the update only to the Widget
                        // receiver.
                        update.setComponent(new ComponentName(this, Widget.class));
                        sendBroadcast(update);
                    }
                    // stopSelf with this start id stops the service only if no newer start request
                    // has arrived.
                    stopSelf(startId);
                });
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
