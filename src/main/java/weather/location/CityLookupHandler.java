/*
 * Turns a reverse-geocoding JSON response into a city name and a country name, saves both, and
 * then starts a city search on the weather repository. The data type and language of the original
 * request go on to that search.
 */
package weather.location;

import weather.data.WeatherRepository;
import weather.callback.ParsedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLookupHandler implements ParsedCallback {

    public final CityLookupTask task;

    @Override
    public void onParsed(Object o, String dataType) {
        // The cast assumes the request delivers the body as a String; a ClassCastException here is
        // not caught.
        final String data = (String) o;
        JSONObject jsonObject;
        String city = null, country = null;
        try {
            jsonObject = new JSONObject(data);
            // The result is unused, but a missing Key throws and ends the lookup here.
            jsonObject.getString("Key");
            city = jsonObject.getString("LocalizedName");
            JSONObject country1 = jsonObject.getJSONObject("Country");
            country = country1.getString("LocalizedName");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Each put commits on its own, so the city is saved even if a later step throws.
        WeatherLocator.getPreferences(task.owner).put("cityName", city);
        WeatherLocator.getPreferences(task.owner).put("country", country);

        // Assumes the locator was built with a WeatherRepository source.
        WeatherRepository weatherModel = (WeatherRepository) task.owner.modelCallback;
        weatherModel.preferences.put("locationCity", city);
        weatherModel.searchLocation(
                city,
                dataType,
                task.language,
                task.owner.cityCallback
        );
        
    }

    public CityLookupHandler(CityLookupTask cityLookupTask) {
        task = cityLookupTask;
    }
}
