/*
 * Holds the shared WeatherFacade for the city manager, creating it on WeatherSingleton with the
 * given context only if none exists yet.
 */
package app.model;

import android.content.Context;

import weather.data.WeatherFacade;
import weather.data.WeatherSingleton;

public class CityModel {

    public WeatherFacade repository;

    public CityModel(Context context) {
        WeatherSingleton singleton = WeatherSingleton.getInstance();
        if (singleton.weatherRepo == null) {
            singleton.weatherRepo = new WeatherFacade(context);
        }
        repository = WeatherSingleton.instance.weatherRepo;
    }
}
