/*
 * Holds one lazily created WeatherSingleton, made on the first getInstance call and returned on
 * every later one.
 */
package weather.data;

import app.contract.ModelBase;

public class WeatherSingleton implements ModelBase {
    public static WeatherSingleton instance;
    public WeatherFacade weatherRepo;

    public static WeatherSingleton getInstance() {
        if (instance == null) {
            instance = new WeatherSingleton();
        }
        return instance;
    }
}
