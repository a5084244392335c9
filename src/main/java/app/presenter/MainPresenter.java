/*
 * Drives MainActivity. It checks a city's location key, loads saved locations and news, and sends
 * click events. Each call goes through a MainModel built from App.context, casting the model field
 * to reach the facade or the Gson. Replies come back through the callback classes in this package,
 * which read the view from the weak reference.
 */
package app.presenter;

import app.core.util.net.http.NetworkUtils;

import android.text.TextUtils;

import app.callback.ResultCallback;
import app.model.MainModel;
import app.model.MainModelApi;

import com.android.weather.App;
import com.android.weather.MainActivity;
import com.android.weather.bean.ClickEventBean;

import java.util.List;

import weather.model.LocationData;
import weather.data.WeatherFacade;

public class MainPresenter extends BasePresenter<MainActivity> {

    /**
     * Typed as the empty interface, so each use casts to MainModel; the constructor always assigns
     * one.
     */
    public MainModelApi model;

    public MainPresenter() {
        model = new MainModel(App.context);
    }

    public void queryLocation(String city) {
        ResultCallback<Boolean> callback = new FirstRunCallback(this);
        WeatherFacade repository = ((MainModel) model).repository;
        // Only onSuccess is bridged; the repository result goes straight to FirstRunCallback.
        weather.callback.ResultCallback<Boolean> listener = callback::onSuccess;
        // Calls the repository field inside the facade, not the facade itself.
        repository.repository.queryLocationKey(city, listener);
    }

    public void reportEvent(String type) {
        String deviceId = App.getDeviceInfo();
        // The whole send is skipped when no device id is known, so no event goes out before one is
        // set.
        if (!TextUtils.isEmpty(deviceId)) {
            ClickEventBean bean = new ClickEventBean();
            bean.setDeviceID(deviceId);
            bean.setType(type);
            // The channel is fixed to "air" for every event.
            bean.setChannelID("air");
            MainModel mainModel = (MainModel) model;
            // Serialized on the calling thread; only the network send goes to the executor.
            String json = mainModel.gson.toJson(bean);
            NetworkUtils.getExecutor().execute(() -> mainModel.reportEvent(json));
        }
    }

    public void loadLocations() {
        ResultCallback<List<LocationData>> callback = new MainListCallback(this);
        ((MainModel) model).repository.loadLocations(callback::onSuccess);
    }

    public void loadNews(String url) {
        MainNewsCallback callback = new MainNewsCallback(this);
        ((MainModel) model).loadNews(url, callback);
    }
}
