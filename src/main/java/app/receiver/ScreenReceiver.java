/*
 * Broadcast receiver that calls its listener's onScreenEvent for every intent it receives, without
 * reading the action or extras; the listener must be non-null.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {

    public ScreenListener listener;

    public ScreenReceiver(ScreenListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onScreenEvent();
    }

    public interface ScreenListener {

        /**
         * on Screen event
         */
        void onScreenEvent();
    }

}
