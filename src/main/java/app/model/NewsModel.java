package app.model;

import a.a.b.b.a.k;

import app.callback.ResultCallback;

import b.e.d.p;

import com.android.weather.bean.NewsBean;

public class NewsModel implements NewsModelApi {

    public p httpClient;

    public NewsModel() {
        httpClient = new p();
    }

    public void loadNews(String url, ResultCallback<NewsBean> callback) {
        // Parses the raw response and ignores the status code. A null parse result becomes
        // onError.
        k.f_4().a(() -> k.a(url, "", (response, code) -> {
            NewsBean news = httpClient.a(response, NewsBean.class);
            if (news != null) {
                callback.onSuccess(news);
            } else {
                callback.onError("No News Data.");
            }
        }));
    }
}
