/*
 * Holds the shared WeatherFacade for the lock screen, creating it on WeatherSingleton with the
 * given context only when none exists yet.
 */
package app.model;

import android.content.Context;

import weather.data.WeatherFacade;
import weather.data.WeatherSingleton;

public class LockScreenModel {

    public WeatherFacade repository;

    public LockScreenModel(Context context) {
        WeatherSingleton singleton = WeatherSingleton.getInstance();
        if (singleton.weatherRepo == null) {
            singleton.weatherRepo = new WeatherFacade(context);
        }
        repository = WeatherSingleton.instance.weatherRepo;
    }

}
