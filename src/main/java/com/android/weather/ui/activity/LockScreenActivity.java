/*
 * initView lets the window show over the keyguard, looks up the text views and asks the
 * presenter's repository for the saved city's current condition, with a callback bound to the
 * presenter. updateWeather fills the three texts from a result list.
 */
package com.android.weather.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import app.core.util.net.http.NetworkUtils;
import app.presenter.LockScreenCallback;
import app.presenter.LockScreenPresenter;
import app.ui.action.AnimationEndFinisher;
import weather.model.CurrentCondition;

import com.air.weather.R;
import com.android.weather.App;

import java.util.List;

/**
 * Shown over the lock screen when the screen goes off: the current city's weather. A tap on
 * "unlock" fades it out and closes it.
 */
public class LockScreenActivity extends BaseActivity<LockScreenPresenter> implements View.OnClickListener {

    public View rootView;
    public TextView temperatureText;
    public TextView describeText;
    public TextView cityText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    @Override
    public void createPresenter() {
        presenter = new LockScreenPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Lets this window appear on top of the lock screen without unlocking it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        rootView = findViewById(R.id.lock_screen_root);
        temperatureText = findViewById(R.id.lock_screen_tv_temperature);
        describeText = findViewById(R.id.lock_screen_tv_describe);
        cityText = findViewById(R.id.lock_screen_tv_city);
        LockScreenCallback callback = new LockScreenCallback(presenter);
        presenter.model.repository.fetchWeatherData(App.getCurrentCity(), "get_currentCondition",
                NetworkUtils.getLanguage(), callback::onSuccess);
    }

    public void updateWeather(List result) {
        // Only the first element is read, so the list must be non-empty and hold a
        // CurrentCondition.
        CurrentCondition condition = (CurrentCondition) result.get(0);
        // The unit is read at display time. Temperatures are stored in Celsius, so 20 becomes
        // round(20 × 1.8 + 32) = 68 and is shown with the ℉ sign.
        if ("F".equals(App.getTemperatureUnit())) {
            temperatureText.setText(NetworkUtils.toFahrenheit(condition.temperature) + "\u2109");
        } else {
            temperatureText.setText(condition.temperature + "\u2103");
        }
        describeText.setText(condition.weatherDescribe);
        // The city label comes from the saved current city, not from the condition.
        cityText.setText(App.getCurrentCity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock_screen_tv_unlock) {
            // Fades the root from opaque to clear over 300 ms; the listener is given this activity
            // for when the animation ends.
            Animation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            fade.setAnimationListener(new AnimationEndFinisher(this));
            rootView.startAnimation(fade);
        }
    }
}
