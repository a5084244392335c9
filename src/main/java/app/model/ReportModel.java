/*
 * Model for the home screen. It keeps the shared WeatherFacade for weather queries and sends click
 * events to the event endpoint, parsing the reply with its own Gson. HomePresenter casts its model
 * to this class to reach both fields.
 */
package app.model;

import app.core.util.net.http.NetworkUtils;

import android.content.Context;
import android.util.Log;

import app.callback.ResultCallback;

import com.google.gson.Gson;

import com.android.weather.bean.ReportResultBean;

import java.util.List;

import weather.data.WeatherFacade;
import weather.data.WeatherSingleton;

public class ReportModel implements ReportModelApi {

    public WeatherFacade repository;
    public Gson gson;

    public ReportModel(Context context) {
        WeatherSingleton singleton = WeatherSingleton.getInstance();
        if (singleton.weatherRepo == null) {
            singleton.weatherRepo = new WeatherFacade(context);
        }
        repository = WeatherSingleton.instance.weatherRepo;
        // Each model instance gets its own Gson.
        gson = new Gson();
    }

    // hands the first element of the list to the callback
    public static void deliverFirst(ResultCallback callback, List list) {
        // Precondition: the list holds at least one element, since an empty list throws
        // IndexOutOfBoundsException before the callback runs. Raw types let any element type reach
        // onSuccess unchecked.
        callback.onSuccess(list.get(0));
    }

    /**
     * Posts on the caller's thread; HomePresenter.reportClick sends it to the executor. Only a
     * non-null parsed reply is logged.
     */
    public void reportEvent(String body) {
        String response = NetworkUtils.post(body, "https://report.example/api/weather/event");
        ReportResultBean result = gson.fromJson(response, ReportResultBean.class);
        if (result != null) {
            Log.i("homeModel:", result.getResult() + "");
        }
    }
}
