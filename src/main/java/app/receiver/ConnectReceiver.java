package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectReceiver extends BroadcastReceiver {

    public ConnectListener listener;

    public ConnectReceiver(ConnectListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received broadcast is forwarded without looking at the intent. The listener must
        // be non-null.
        listener.onConnectChanged();
    }

    public interface ConnectListener {

        void onConnectChanged();
    }
}
