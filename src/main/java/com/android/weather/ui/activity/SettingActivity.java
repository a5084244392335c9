/*
 * Settings screen that shows the temperature unit, the app version and the city passed in the
 * intent. A switch registers or unregisters App's update receiver. Choosing a unit in
 * TemperaturePopup stores it under "temperature_type" and broadcasts the action that
 * HomeFragment's TemperatureReceiver is registered for, so an open home screen reloads. The cities
 * entry passes the city name on to CityManagerActivity and closes this screen.
 */
package com.android.weather.ui.activity;

import app.core.util.net.http.NetworkUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.ui.popup.TemperaturePopup;

import com.air.weather.R;
import com.android.weather.App;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public TextView temperatureText;
    public NestedScrollView rootView;
    public String cityName;
    public Switch stateSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        temperatureText = findViewById(R.id.setting_tv_temperature);
        TextView widgetVersionText = findViewById(R.id.setting_tv_version_level);
        TextView town = findViewById(R.id.setting_tv_cities);
        rootView = findViewById(R.id.setting_root);
        stateSwitch = findViewById(R.id.setting_switch);
        // The listener is attached before the saved state is applied. Restoring a checked state
        // therefore fires onCheckedChanged, which registers the receiver if needed and writes the
        // preference again.
        stateSwitch.setOnCheckedChangeListener(this);
        stateSwitch.setChecked(App.getSwitchState());
        town.setOnClickListener(this);
        widgetVersionText.setText(NetworkUtils.getVersionLevel(this));

        if (null != getIntent()) {
            // With no "cityName" extra, cityName is null; it is shown as is and forwarded to
            // CityManagerActivity.
            cityName = getIntent().getStringExtra("cityName");
        }
        town.setText(cityName);
        String temperature = App.getTemperatureUnit();
        // The stored unit gets a degree sign appended, so "F" shows as "F°".
        temperatureText.setText(String.format("%s°", temperature));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_iv_back:
                finish();
                break;
            case R.id.setting_ll_temperature:
                //show pop
                new TemperaturePopup(this, rootView, selectedTemperature -> {
                    temperatureText.setText(String.format("%s°", selectedTemperature));
                    App.preferences.put("temperature_type", selectedTemperature);
                    sendBroadcast(new Intent("com.android.weather.temperatureBroadcast"));
                });
                // Window alpha is set to 0.5 right after the popup is created.
                NetworkUtils.setWindowAlpha(this, 0.5f);
                break;
            case R.id.setting_tv_cities:
                //navigate cityManager page
                Intent intent = new Intent(SettingActivity.this, CityManagerActivity.class);
                intent.putExtra("cityName", cityName);
                startActivity(intent);
                // Finishing after the start means leaving CityManagerActivity does not return to
                // this screen.
                finish();
                break;
            case R.id.setting_tv_data_refresh_tip:
                Intent refreshIntent = new Intent(this, DataRefreshTipActivity.class);
                startActivity(refreshIntent);
                break;
            case R.id.setting_tv_widget_tip:
                    Intent widgetIntent = new Intent(this, WidgetTipActivity.class);
                    startActivity(widgetIntent);

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag stops a second registration, and unregistering only while registered avoids the
        // IllegalArgumentException Android throws for an unknown receiver.
        if (isChecked && !App.receiverRegistered) {
            App.registerUpdateReceiver();
        } else if (App.receiverRegistered && !isChecked) {
            App.receiverRegistered =false;
            App.context.unregisterReceiver(App.updateReceiver);
        }
        // The state is saved on every change, including the one fired from initView.
        App.preferences.put("switch_state", isChecked);
    }
}
