/*
 * Reads LocalizedName from a location lookup reply and reports it to the task's callback. It then
 * stores a location row for the task's key if none matches yet.
 */
package weather.data;

import org.json.JSONException;
import org.json.JSONObject;

import weather.callback.ParsedCallback;

public class LocalizedNameCallback implements ParsedCallback {
    public final LocalizedNameTask task;
    public final String language;

    public LocalizedNameCallback(LocalizedNameTask task, String language) {
        this.task = task;
        this.language = language;
    }

    @Override
    public void onParsed(Object result, String dataType) {
        String response = (String) result;
        String localizedName = null;
        try {
            JSONObject root = new JSONObject(response);
            localizedName = root.getString("LocalizedName");
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure returns before the callback, so the caller never hears back.
            return;
        }
        task.callback.onResult(localizedName);

        // The callback has already run by this point, so it fires even when the row already
        // exists.
        if (!task.repository.locationStore.hasLocationKey(task.locationKey, localizedName)) {
            task.repository.locationStore.insert(task.repository.createLocation(localizedName,
                    language, task.locationKey));
        }
    }
}
