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

    public void loadWeather(String cityName, String dataType) {
        // The raw type lets callback::onSuccess fit the repository listener. The data type is bound
        // here for onDataReceived.
        ResultCallback callback = new HomeWeatherCallback(this, dataType);
        ((ReportModel) model).repository.fetchWeatherData(cityName, dataType, NetworkUtils.getLanguage(), callback::onSuccess);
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
            // Serialized on the calling thread; only the network send goes to the executor.
            String json = reportModel.gson.toJson(bean);
            NetworkUtils.getExecutor().execute(() -> reportModel.reportEvent(json));
        }
    }
}
