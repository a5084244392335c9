/*
 * Loads a news feed. The request runs on the NetworkUtils executor and the body is parsed into a
 * NewsBean. A reply that parses to null goes to onError. Callbacks are not moved to the UI thread
 * here.
 */
package app.model;

import app.core.util.net.http.NetworkUtils;

import app.callback.ResultCallback;

import com.google.gson.Gson;

import com.android.weather.bean.NewsBean;

public class NewsModel implements NewsModelApi {

    public Gson gson;

    public NewsModel() {
        gson = new Gson();
    }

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
}
