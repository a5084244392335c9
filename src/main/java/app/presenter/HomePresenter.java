package app.presenter;

import app.core.util.net.http.NetworkUtils;

import android.text.TextUtils;

import app.callback.ResultCallback;
import app.model.ReportModel;
import app.model.ReportModelApi;

import com.android.weather.App;
import com.android.weather.bean.ClickEventBean;
import com.android.weather.ui.fragment.HomeFragment;

public class HomePresenter extends BasePresenter<HomeFragment> {

    public ReportModelApi model;

    public HomePresenter() {
        model = new ReportModel(App.context);
    }

    public void loadNewsByCity(String key, String city) {
        ReportModelApi reportModel = model;
        // The raw type lets callback::onSuccess fit the repository listener. The city is bound
        // here for onDataReceived.
        ResultCallback callback = new HomeLocationCallback(this, city);
        ((ReportModel) reportModel).repository.fetchWeatherData(key, city, NetworkUtils.getLanguage(), callback::onSuccess);
    }

    public void reportClick(String type) {
        String deviceId = App.getDeviceInfo();
        // No click event is sent while the device id is empty.
        if (!TextUtils.isEmpty(deviceId)) {
            ClickEventBean bean = new ClickEventBean();
            bean.setDeviceID(deviceId);
            bean.setType(type);
            // The channel id is fixed to "air" for every event.
            bean.setChannelID("air");
            ReportModel reportModel = (ReportModel) model;
            // Serialized on the calling thread; only the network send goes into the k.f() task.
            String json = reportModel.httpClient.toJson(bean);
            NetworkUtils.getExecutor().execute(() -> reportModel.reportEvent(json));
        }
    }
}
