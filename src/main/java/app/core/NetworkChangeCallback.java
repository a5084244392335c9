package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.widget.Toast;

import app.MainNetworkListener;
import app.callback.NetworkStateListener;
import app.model.MainModel;
import app.model.MainModelApi;
import app.presenter.MainPresenter;
import app.presenter.MainStartCallback;

import com.air.weather.R;
import com.android.weather.MainActivity;
import com.android.weather.bean.ReportBean;

/**
 * 自定义实现无网络回调接口
 * 
 */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback{
	/**
	 * Both callbacks cast this to MainNetworkListener; any other listener type throws
	 * ClassCastException.
	 */
	public final NetworkStateListener host;

	public NetworkChangeCallback(NetworkMonitor monitor, NetworkStateListener host) {
		this.host = host;
	}

	@Override
	public void onAvailable(Network network) {
		// Reload, weather load and report run only while the restored flag is false; setting it
		// true at the end makes repeat onAvailable calls do nothing.
		MainNetworkListener listener = (MainNetworkListener) this.host;
		// 网络恢复后只重新加载一次
		if (!MainActivity.isNetworkRestored(listener.parent.activity)) {
			((MainPresenter) MainActivity.getMainPresenter(listener.parent.activity)).reload();
			MainPresenter weatherPresenter = (MainPresenter) MainActivity.getWeatherPresenter(listener.parent.activity);
			MainActivity mainActivity = listener.parent.activity;
			weatherPresenter.loadWeather(MainActivity.buildWeatherParams(mainActivity, MainActivity.getCurrentCode(mainActivity), MainActivity.getCurrentCity(listener.parent.activity)));
			MainPresenter reportPresenter = (MainPresenter) MainActivity.getReportPresenter(listener.parent.activity);
			// The report is skipped when the presenter has no context, because the builder reads
			// resources and system services through it.
			if (reportPresenter.getContext() != null) {
				// 上报设备和用户信息
				ReportBean reportBean = new ReportBuilder(reportPresenter.getContext()).buildReport();
				MainModel model = reportPresenter.model;
				MainStartCallback callback = new MainStartCallback(reportPresenter);
				((MainModelApi) model).uploadReport(reportBean, callback);
			}
			MainActivity.setNetworkRestored(listener.parent.activity, true);
		}
	}

	@Override
	public void onLost(Network network) {
		MainNetworkListener listener = (MainNetworkListener) this.host;
		// Every lost network shows the no-network tip, with no once-only flag.
		String tip = listener.parent.activity.getResources().getString(R.string.no_network_tip);
		Toast.makeText(listener.parent.activity, tip, Toast.LENGTH_SHORT).show();
	}
}
