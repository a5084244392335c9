/*
 * Reacts to connectivity changes for the main screen. When a network becomes available, it reloads
 * locations and news once and sends a device and user report. When a network is lost, it shows a
 * short no-network toast. Both paths reach the MainActivity through the host listener's permission
 * checker. The activity's networkRestored flag is the shared state that limits the reload to a
 * single run.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.widget.Toast;

import app.callback.PermissionCallback;
import app.main.NetworkCallback;
import app.model.MainModel;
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
	 * Both callbacks cast this to NetworkCallback; any other listener type throws
	 * ClassCastException.
	 */
	public final PermissionCallback host;

	public NetworkChangeCallback(NetworkMonitor monitor, PermissionCallback host) {
		this.host = host;
	}

	@Override
	public void onAvailable(Network network) {
		NetworkCallback listener = (NetworkCallback) this.host;
		// 网络恢复后只重新加载一次
		if (!listener.permissionChecker.activity.networkRestored) {
			listener.permissionChecker.activity.presenter.loadLocations();
			MainActivity mainActivity = listener.permissionChecker.activity;
			// News is requested for the activity's current page and pageSize values.
			mainActivity.presenter.loadNews(mainActivity.getNewsUrl(mainActivity.page, mainActivity.pageSize));
			MainPresenter reportPresenter = listener.permissionChecker.activity.presenter;
			// The report needs the presenter's view as its Context, so it is skipped when no view
			// is attached, while the reloads above still run.
			if (reportPresenter.getView() != null) {
				// 上报设备和用户信息
				ReportBean reportBean = new ReportBuilder(reportPresenter.getView()).buildReport();
				MainModel model = (MainModel) reportPresenter.model;
				MainStartCallback callback = new MainStartCallback(reportPresenter);
				model.saveReport(reportBean, callback);
			}
			// The flag is set only after the reloads are issued, and nothing here resets it, so
			// later onAvailable calls do nothing.
			listener.permissionChecker.activity.networkRestored = true;
		}
	}

	@Override
	public void onLost(Network network) {
		NetworkCallback listener = (NetworkCallback) this.host;
		String tip = listener.permissionChecker.activity.getResources().getString(R.string.no_network_tip);
		Toast.makeText(listener.permissionChecker.activity, tip, Toast.LENGTH_SHORT).show();
	}
}
