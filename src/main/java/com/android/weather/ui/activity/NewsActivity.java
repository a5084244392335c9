/*
 * Sets up a list bound to NewsAdapter, then loads headlines through the presenter's model cast to
 * NewsModel. showNews adds the returned articles to the adapter, and a tapped item's link goes to
 * NetworkUtils.openUrl.
 */
package com.android.weather.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.net.http.NetworkUtils;
import app.model.NewsModel;
import app.presenter.NewsActivityCallback;
import app.presenter.NewsPresenter;

import com.air.weather.R;
import com.android.weather.App;
import com.android.weather.adapter.NewsAdapter;
import com.android.weather.bean.NewsBean;

/**
 * News screen: one page of top headlines for the saved country; a tap opens the article.
 */
public class NewsActivity extends BaseActivity<NewsPresenter> implements View.OnClickListener, NewsAdapter.NewsItemClickListener {

    public NewsAdapter newsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void createPresenter() {
        presenter = new NewsPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.news_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request so that arriving articles have a list to go
        // into.
        newsAdapter = new NewsAdapter(this);
        newsAdapter.setItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);

        // Reads the country saved by App.setCountry; a missing or empty value falls back to "us".
        String country = (String) App.preferences.get("current_country", "");
        if (TextUtils.isEmpty(country)) {
            country = "us";
        }
        // Asks for page 1 with 20 items for that country.
        String url = "https://newsapi.org/v2/top-headlines?country=" + country + "&apiKey=YOUR_NEWSAPI_KEY&pagesize=20&page=1";
        ((NewsModel) presenter.model).loadNews(url, new NewsActivityCallback(presenter));
    }

    public void showNews(NewsBean newsBean) {
        newsAdapter.addArticles(newsBean.getArticles());
    }

    @Override
    public void onItemClick(String url) {
        // Opens the link in whichever app handles a view intent, in a new task.
        NetworkUtils.openUrl(this, url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_iv_back) {
            finish();
        }
    }
}
