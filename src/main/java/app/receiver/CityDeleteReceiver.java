/*
 * Broadcast receiver that forwards every received intent to its listener's onCityDeleted, ignoring
 * the intent's content; the listener must be set before a broadcast arrives.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CityDeleteReceiver extends BroadcastReceiver {

    public CityDeleteListener listener;

    public CityDeleteReceiver(CityDeleteListener listener) {

        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onCityDeleted();
    }

    public interface CityDeleteListener {


        void onCityDeleted();
    }
}
