/*
 * Shows the saved cities in a list. initView asks the presenter's repository for them through a
 * CityListCallback, and showCities builds the adapter from whatever list it is given. Deletes and
 * taps come back through the adapter's listener methods below.
 */
package com.android.weather.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.CityListCallback;
import app.presenter.CityManagerPresenter;
import weather.model.LocationData;

import com.air.weather.R;
import com.android.weather.App;
import com.android.weather.MainActivity;
import com.android.weather.adapter.CitiesAdapter;

import java.util.List;

/**
 * Lists the saved cities: delete removes one, a tap opens the main screen on it.
 */
public class CityManagerActivity extends BaseActivity<CityManagerPresenter> implements View.OnClickListener, CitiesAdapter.CityListener {

    public RecyclerView cityList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_manager;
    }

    @Override
    public void createPresenter() {
        presenter = new CityManagerPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        cityList = findViewById(R.id.city_manager_recycler);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        CityListCallback callback = new CityListCallback(presenter);
        presenter.model.repository.loadLocations(callback::onSuccess);
    }

    public void showCities(List<LocationData> cities) {
        // A fresh adapter replaces any earlier one, with this activity as its listener.
        CitiesAdapter adapter = new CitiesAdapter(this, cities);
        adapter.setListener(this);
        cityList.setAdapter(adapter);
    }

    @Override
    public void onDeleteClick(List<LocationData> cities, int position) {
        // The city is deleted by name from storage first, then its row is removed from the
        // adapter, and finally an app-defined broadcast announces the deletion.
        presenter.model.repository.deleteLocation(cities.get(position).cityName);
        ((CitiesAdapter) cityList.getAdapter()).removeCity(position);
        sendBroadcast(new Intent("com.android.weather.deleteCityBroadcast"));
    }

    @Override
    public void onCityClick(List<LocationData> cities, int position) {
        String cityName = cities.get(position).cityName;
        // Saving the city as current lets screens that read App.getCurrentCity, such as the lock
        // screen and the widget service, use it. The extra passes it to MainActivity directly, and
        // finish keeps this list off the back stack.
        App.setCurrentCity(cityName);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("cityName", cityName);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.city_manager_iv_back) {
            finish();
        }
    }
}
