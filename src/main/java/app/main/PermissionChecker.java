/*
 * Helps MainActivity after permission results. It shows a short toast when permission fails and
 * registers for network changes through the activity's NetworkMonitor.
 */
package app.main;

import android.widget.Toast;

import app.callback.PermissionResultCallback;
import app.core.NetworkChangeCallback;
import app.core.NetworkMonitor;

import com.air.weather.R;
import com.android.weather.MainActivity;

public class PermissionChecker implements PermissionResultCallback {

    public final MainActivity activity;

    public PermissionChecker(MainActivity activity) {

        this.activity = activity;
    }

    public void showPermissionFailTip() {
        String msg = activity.getResources().getString(R.string.permission_fail_tip);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void requestNetwork() {
        NetworkMonitor networkMonitor = activity.networkMonitor;
        NetworkCallback callback = new NetworkCallback(this);
        // Each call registers a new NetworkChangeCallback with the monitor's ConnectivityManager
        // and request, so two calls give two registrations.
        networkMonitor.connectivityManager.registerNetworkCallback(networkMonitor.networkRequest, new NetworkChangeCallback(networkMonitor, callback));
    }

}
