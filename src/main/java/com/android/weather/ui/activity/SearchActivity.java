/*
 * Lets the user type a city name and pick a match from a result list. Each text change cancels any
 * pending lookup. When the text is non-empty and a network is available, it schedules a SearchTask
 * one second later on a fresh single-thread executor. Results passed to showResults fill the
 * RecyclerView with a SearchAdapter, and that adapter reports item clicks back through
 * onItemClick. Picking an item starts a location-key query through the presenter's repository,
 * records the city with App.setCurrentCity and opens MainActivity for it. The executor field is
 * shared by onTextChanged and onDestroy, and both shut it down.
 */
package com.android.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultCallback;
import app.contract.ViewBase;
import app.presenter.LocationExistCallback;
import app.presenter.SearchPresenter;
import app.ui.action.SearchTask;

import com.air.weather.R;
import com.android.weather.App;
import com.android.weather.MainActivity;
import com.android.weather.adapter.SearchAdapter;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity<SearchPresenter> implements View.OnClickListener, ViewBase, SearchAdapter.SearchClickListener, TextWatcher {

    public ProgressBar loadingBar;
    public RecyclerView resultList;
    public String cityName;
    /**
     * Holds the executor of the latest scheduled lookup. It stays null until the first non-empty
     * change with a network, and a new one replaces it on each such change.
     */
    public ScheduledExecutorService executor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void createPresenter() {
        presenter = new SearchPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadingBar = findViewById(R.id.search_pb);
        resultList = findViewById(R.id.search_recycler);
        EditText et = findViewById(R.id.search_et_tip);
        et.addTextChangedListener(this);
    }

    public void showResults(List<String> results) {
        loadingBar.setVisibility(View.GONE);
        // On an empty list no adapter is set, and only the not-found toast appears.
        if (results.size() > 0) {
            resultList.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are built for every result set instead of updating
            // the old adapter.
            SearchAdapter adapter = new SearchAdapter(this, results);
            adapter.setClickListener(this);

            resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            resultList.setAdapter(adapter);
        } else {
            Toast.makeText(this, getResources().getString(R.string.search_tip_not_find), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shutting down the previous executor drops a lookup still waiting out its delay, and
        // interrupts one already running. With fast typing, only text left unchanged for a second
        // is queried: typing "par" then "pari" within a second searches just "pari".
        if (null != executor) {
            executor.shutdownNow();
        }
        // Empty text only shows a hint and ends the loading state, and no new lookup is scheduled.
        if (TextUtils.isEmpty(s.toString())) {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(SearchActivity.this, getResources().getString(R.string.search_tip_enter_city_name), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        // Earlier results are hidden while the new lookup waits.
        resultList.setVisibility(View.GONE);

        //check network.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            //query
            executor = Executors.newSingleThreadScheduledExecutor();
            SearchTask searchTask = new SearchTask(this, s);
            // The 1000 ms delay is the debounce window, and each executor runs only this one task.
            executor.schedule(searchTask,1000, TimeUnit.MILLISECONDS);
        } else {
            // With no network, the executor shut down above stays that way, so no lookup is
            // pending.
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(SearchActivity.this, getResources().getString(R.string.no_network_tip), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // Stops a pending lookup so it cannot run after the activity is destroyed.
            executor.shutdownNow();
        }
    }

    @Override
    public void onItemClick(List<String> data, int position) {
        String cityName = data.get(position);
        // Only the text before the first " - " is kept, so "Paris - Ile-de-France" gives "Paris".
        // An item without the separator is used whole.
        this.cityName = cityName.split(" - ")[0];
        //check whether the city exists
        ResultCallback existCallback = new LocationExistCallback(presenter);
        // The existence result goes to LocationExistCallback, and nothing here waits for it before
        // MainActivity is started below.
        presenter.model.repository.repository.queryLocationKey(this.cityName, existCallback::onSuccess);
        //跳转homeFrgment
        Intent intent = new Intent(SearchActivity.this, MainActivity.class);
        intent.putExtra("cityName", this.cityName);
        // The current city is set before the start, because HomeFragment compares
        // App.getCurrentCity with its own city before updating the widget.
        App.setCurrentCity(this.cityName);
        startActivity(intent);
    }
}
