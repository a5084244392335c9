/*
 * Backs the main screen. It sends event and connect reports to a remote endpoint, loads news, and
 * saves, lists and clears locally stored reports through ReportDao. loadNews, saveReport and
 * loadReports hand their work to the NetworkUtils executor and answer through a ResultCallback
 * from that thread. reportEvent and reportConnect post on the calling thread. Replies are parsed
 * with a Gson held per instance.
 */
package app.model;

import app.core.util.net.http.NetworkUtils;

import android.content.Context;
import android.util.Log;

import app.callback.ResultCallback;
import app.db.ReportDao;

import com.google.gson.Gson;

import com.android.weather.bean.NewsBean;
import com.android.weather.bean.ReportBean;
import com.android.weather.bean.ReportResultBean;

import java.util.List;

import weather.data.WeatherFacade;
import weather.data.WeatherSingleton;

public class MainModel implements MainModelApi {

    public ReportDao dao;
    public Gson gson;
    /**
     * Shared facade, exposed so presenters can reach weather data through the model.
     */
    public WeatherFacade repository;

    /**
     * Creates the shared facade only when none exists yet, then takes the repository from
     * WeatherSingleton.instance.
     */
    public MainModel(Context context) {
        WeatherSingleton singleton = WeatherSingleton.getInstance();
        if (singleton.weatherRepo == null) {
            singleton.weatherRepo = new WeatherFacade(context);
        }
        repository = WeatherSingleton.instance.weatherRepo;
        dao = ReportDao.getInstance();
        gson = new Gson();
    }

    /**
     * Sends on the caller's thread; MainPresenter.reportEvent runs it on the executor. A reply
     * that Gson parses to null, such as empty text, is dropped without logging.
     */
    public void reportEvent(String body) {
        String response = NetworkUtils.post(body, "https://report.example/api/weather/event");
        ReportResultBean result = gson.fromJson(response, ReportResultBean.class);
        if (result != null) {
            Log.i("MainModel:", result.getResult() + "");
        }
    }

    /**
     * Success or error is decided only by whether the body parses to a non-null NewsBean.
     */
    public void loadNews(String url, ResultCallback<NewsBean> callback) {
        NetworkUtils.getExecutor().execute(() -> NetworkUtils.request(url, "", (response, code) -> {
            NewsBean news = gson.fromJson(response, NewsBean.class);
            if (news != null) {
                callback.onSuccess(news);
            } else {
                callback.onError("No News Data.");
            }
        }));
    }

    /**
     * Reports only success: when insert returns -1 the callback is never called, so callers must
     * not wait on it.
     */
    public void saveReport(ReportBean reportBean, ResultCallback<Boolean> callback) {
        NetworkUtils.getExecutor().execute(() -> {
            long id = dao.insert(reportBean);
            if (id != -1) {
                callback.onSuccess(true);
            }
        });
    }

    /**
     * 获取未提交数据进行提交
     *
     * @param callback
     */
    public void loadReports(ResultCallback<List<ReportBean>> callback) {
        NetworkUtils.getExecutor().execute(() -> {
            List<ReportBean> reports = dao.queryAll();
            // An empty table goes to onError with a fixed message, not to onSuccess with an empty
            // list.
            if (reports.size() > 0) {
                callback.onSuccess(reports);
            } else {
                callback.onError("MainModel:no data");
            }
        });
    }

    /**
     * 向服务器提交用户基础数据
     *
     * @param body
     * @param callback
     * @param reportBean
     */
    public void reportConnect(String body, ResultCallback<ReportResultBean> callback, ReportBean reportBean) {
        // Runs on the caller's thread.
        String response = NetworkUtils.post(body, "https://report.example/api/weather/connect");
        ReportResultBean result = gson.fromJson(response, ReportResultBean.class);
        if (result != null) {
            // onSuccess fires before the local rows are deleted, so the callback runs even if the
            // delete matches nothing.
            callback.onSuccess(result);
            // The bean's doubles become text through String.valueOf, so 31.25 becomes "31.25", and
            // deleteByLocation compares the stored columns against these strings.
            String latitude = String.valueOf(reportBean.getUserTrack().getLatitude());
            String longitude = String.valueOf(reportBean.getUserTrack().getLongitude());
            dao.deleteByLocation(latitude, longitude);  // 提交成功，删除本地数据
        } else {
            callback.onError("report failed.");
        }
    }
}
