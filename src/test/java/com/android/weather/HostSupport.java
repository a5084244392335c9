package com.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;
import app.core.AppActivityTracker;
import app.core.util.net.http.NetworkUtils;
import app.db.ReportDao;
import app.weather.db.CurrentConditionDao;
import app.weather.db.DailyForecastDao;
import app.weather.db.HourlyForecastDao;
import app.weather.db.LocationKeyDao;
import app.weather.receiver.WeatherReceiver;
import weather.data.WeatherSingleton;
import weather.location.WeatherDatabase;

/**
 * The host's part for tests and the start: the server stand-in, permissions, network, location,
 * and waiting for the app's threads; also clears the app's singletons between tests.
 */
public final class HostSupport {

    public static ApiServer server;

    /** Starts the server stand-in once and points the app's requests at it; clears singletons. */
    public static void start() {
        if (server == null) {
            server = ApiServer.start();
        }
        System.setProperty("api.host", server.url());
        settle();
        WeatherSingleton.instance = null;
        CurrentConditionDao.instance = null;
        DailyForecastDao.instance = null;
        HourlyForecastDao.instance = null;
        LocationKeyDao.instance = null;
        WeatherDatabase.instance = null;
        ReportDao.instance = null;
        AppActivityTracker.instance = null;
        WeatherReceiver.timer.cancel();
        WeatherReceiver.timer = new Timer();
        App.widgetEnabled = false;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Reports the network available (or lost) to every callback the app registered. */
    public static void network(boolean available) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (available) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
    }

    /** The device's location as Android reports it. */
    public static void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until it and the app's thread pool have nothing left to do. */
    public static void settle() {
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ThreadPoolExecutor executor = NetworkUtils.executor.executor;
            boolean busy = executor != null && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty());
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
