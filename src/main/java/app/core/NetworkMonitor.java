/*
 * Obtains the system ConnectivityManager and a NetworkRequest with the builder's default
 * capabilities, ready for registering a network callback.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

public class NetworkMonitor {
	public NetworkRequest networkRequest;
	public ConnectivityManager connectivityManager;

	public NetworkMonitor(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		//网络请求初始化
		networkRequest = new NetworkRequest.Builder().build();
	}
}
