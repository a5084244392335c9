/*
 * Holds app-wide state in static fields. onCreate stores the application context, opens the
 * "weatherData" preference store and the report database helper, hands the analytics instance to
 * AnalyticsHolder and builds the screen-off receiver. The static getters and setters read and
 * write named keys in that store, so they work only after onCreate has run. The weatherIcons table
 * is filled once when the class loads. The remaining flags are plain static fields that other
 * screens set and read.
 */
package com.android.weather;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.core.AnalyticsHolder;
import app.core.ReportDbHelper;
import app.receiver.ScreenReceiver;
import weather.location.PreferenceStore;

import com.air.weather.R;
import com.android.weather.ui.activity.LockScreenActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: shared context, the "weatherData" preferences, the report database helper and
 * the lock-screen receiver.
 */
public class App extends Application {

    public static Context context;
    public static PreferenceStore preferences;
    public static ReportDbHelper dbHelper;

    /**
     * Drawable per weather icon number of the weather API (1 to 44; 0 is unused).
     */
    public static final int[] weatherIcons = new int[45];

    static {
        // Ranges are tested in order, so each branch covers the numbers above the previous bound:
        // 0–5 sunny, 6–8 cloudy, 9–11 fog, 12–14 rain, 15–17 storm, 19–29 snow, 30–32 wind and
        // 33–44 night.
        for (int i = 0; i < weatherIcons.length; i++) {
            if (i <= 5) {
                weatherIcons[i] = R.drawable.weather_sunny;
            } else if (i <= 8) {
                weatherIcons[i] = R.drawable.weather_cloudy;
            } else if (i <= 11) {
                weatherIcons[i] = R.drawable.weather_fog;
            } else if (i <= 14 || i == 18) {
                weatherIcons[i] = R.drawable.weather_rain;
            } else if (i <= 17) {
                weatherIcons[i] = R.drawable.weather_storm;
            } else if (i <= 29) {
                weatherIcons[i] = R.drawable.weather_snow;
            } else if (i <= 32) {
                weatherIcons[i] = R.drawable.weather_wind;
            } else {
                weatherIcons[i] = R.drawable.weather_night;
            }
        }
    }

    /** A widget is placed, so page changes update it. */
    public static boolean widgetEnabled;
    /**
     * LocationFailTask clears this when it shows the location-fail dialog.
     */
    public static boolean isLocating;
    public static boolean locationFound;
    public static boolean cacheEnabled = true;

    /** Opens the lock screen when the screen goes off, while the settings switch is on. */
    public static ScreenReceiver updateReceiver;
    public static boolean receiverRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static helpers and the receiver lambda below have no context of their own, so they
        // use this one.
        context = this;
        preferences = new PreferenceStore(this, "weatherData");
        dbHelper = new ReportDbHelper(this);
        AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        updateReceiver = new ScreenReceiver(() -> {
            Intent intent = new Intent(context, LockScreenActivity.class);
            // The start comes from the application context rather than an activity, and Android
            // requires the new-task flag for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        receiverRegistered = false;
    }

    public static void registerUpdateReceiver() {
        // Uses the static context, so it must follow onCreate; the flag records that the receiver
        // now gets screen-off broadcasts.
        context.registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        receiverRegistered = true;
    }

    public static String getDeviceInfo() {
        return (String) preferences.get("deviceId", "");
    }

    public static void setCountry(String country) {
        preferences.put("current_country", country);
    }

    public static String getCurrentCity() {
        return (String) preferences.get("current_city", "");
    }

    public static void setCurrentCity(String city) {
        preferences.put("current_city", city);
    }

    /** "C" or "F". */
    public static String getTemperatureUnit() {
        return (String) preferences.get("temperature_type", "C");
    }

    public static boolean getSwitchState() {
        return (Boolean) preferences.get("switch_state", false);
    }

    /** Weather has been loaded before, so cached rows may exist. */
    public static boolean hasCachedData() {
        // Reads the "first_in" key and falls back to false when nothing was saved.
        return (Boolean) preferences.get("first_in", false);
    }
}
