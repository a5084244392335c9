/*
 * Turns the JSON array returned by the city autocomplete request into display strings and hands
 * them to the callback of the task that started the request.
 */
package weather.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import weather.callback.ParsedCallback;

public class CitySearchCallback implements ParsedCallback {
    public final CitySearchTask task;

    public CitySearchCallback(CitySearchTask task) {
        this.task = task;
    }

    @Override
    public void onParsed(Object result, String dataType) {
        String response = (String) result;
        List<String> resultList = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                // Each entry must carry nested AdministrativeArea and Country objects; if one is
                // missing, the lookup throws and ends the loop.
                JSONObject cityInfo = arr.getJSONObject(i);
                // 城市-省-国家
                String resultStr = new StringBuffer()
                        .append(cityInfo.getString("LocalizedName"))
                        .append(" - ")
                        .append(cityInfo.getJSONObject("AdministrativeArea")
                                .getString("LocalizedName"))
                        .append(" - ")
                        .append(cityInfo.getJSONObject("Country")
                                .getString("LocalizedName"))
                        .toString();
                resultList.add(resultStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success or parse failure alike. If the second of three entries lacks
        // AdministrativeArea, only the first entry is delivered, and a non-array response delivers
        // an empty list.
        task.callback.onResult(resultList);
    }
}
