/*
 * Listens for a failed location-settings check. The failure must be an ApiException, or the cast
 * throws ClassCastException.
 */
package weather.location;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

public class SettingsFailureHandler implements OnFailureListener {

    @Override
    public void onFailure(@NonNull Exception e) {
        // No action is taken, whether or not a resolution is required.
        if (((ApiException) e).getStatusCode() != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
        }
    }

    /**
     * The locator argument is not kept.
     */
    public SettingsFailureHandler(WeatherLocator outer) {
    }
}
