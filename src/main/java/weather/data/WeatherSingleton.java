package weather.data;

import weather.callback.WeatherProvider;

public class WeatherSingleton implements WeatherProvider {
    public static WeatherSingleton instance;
    public WeatherFacade facade;

    public static WeatherSingleton getInstance() {
        if (instance == null) {
            instance = new WeatherSingleton();
        }
        return instance;
    }
}
