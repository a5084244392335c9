/*
 * Broadcast receiver that calls its listener's onTemperatureChanged for every intent it receives,
 * ignoring the intent's content; the listener must be non-null.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TemperatureReceiver extends BroadcastReceiver {

    public TemperatureListener listener;

    public TemperatureReceiver(TemperatureListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onTemperatureChanged();
    }

    public interface TemperatureListener {

        void onTemperatureChanged();
    }
}
