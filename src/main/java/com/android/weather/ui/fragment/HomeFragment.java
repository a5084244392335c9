/*
 * Shows one city's weather: current conditions, a twelve-hour strip and a five-day list. Data
 * loads through HomePresenter by type key or, when no city is given, from cached data. Results
 * arrive through the on...Received and onDataReceived methods, which move to the UI thread and
 * call the show methods. Those methods fill the views and reveal the content that requestWeather
 * or showLoading hid. Two receivers registered in initViews and removed in onDestroyView reload
 * data on a temperature-unit change or a refresh for this city. Hourly results for the current
 * city are also forwarded to the home-screen widget.
 */
package com.android.weather.ui.fragment;

import app.core.util.net.http.NetworkUtils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultCallback;
import app.contract.ViewBase;
import app.model.ReportModel;
import app.presenter.HomeCurrentCallback;
import app.presenter.HomeDailyCallback;
import app.presenter.HomePresenter;
import app.presenter.HomeHourlyCallback;
import app.receiver.TemperatureReceiver;
import app.receiver.ScreenReceiver;
import weather.callback.Tagged;
import weather.model.CurrentCondition;
import weather.model.DailyForecast;
import weather.model.HourlyForecast;

import com.air.weather.R;
import com.android.weather.App;
import com.android.weather.MainActivity;
import com.android.weather.Widget;
import com.android.weather.adapter.DayAdapter;
import com.android.weather.adapter.HourAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends BaseFragment<HomePresenter> implements ViewBase, View.OnClickListener, TemperatureReceiver.TemperatureListener, ScreenReceiver.ScreenListener {

    public TextView updateTimeText;
    public TextView pressureText;
    public TextView uvIndexText;
    public TextView humidityText;
    public TextView maxMinText;
    public TextView descText;
    public TextView currentTempText;
    /**
     * Empty or null sends initViews down the cache path.
     */
    public String cityName;
    public HourAdapter hourAdapter;
    public DayAdapter dayAdapter;
    public TextView loadTipText;
    public ConstraintLayout rootLayout;
    public ProgressBar loadingBar;
    /**
     * Null until showDailyForecasts runs, and the see-more action does nothing while it is null.
     */
    public String forecastUrl;
    public TextView seeMoreText;
    public TextView currentTempUnitText;
    public TemperatureReceiver temperatureReceiver;
    public ScreenReceiver refreshReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void createPresenter() {
        presenter = new HomePresenter();
    }

    @Override
    public void initViews(View view) {
        currentTempUnitText = view.findViewById(R.id.home_tv_current_temperature_unit);
        loadTipText = view.findViewById(R.id.home_tv_load_tip);
        rootLayout = view.findViewById(R.id.home_cl_root);
        updateTimeText = view.findViewById(R.id.home_tv_update_time);
        loadingBar = view.findViewById(R.id.home_pb_wait);
        currentTempText = view.findViewById(R.id.home_tv_current_temperature);
        humidityText = view.findViewById(R.id.home_tv_humidity);
        pressureText = view.findViewById(R.id.home_tv_pressure);
        uvIndexText = view.findViewById(R.id.home_tv_uv_index);
        maxMinText = view.findViewById(R.id.home_tv_max_min);
        seeMoreText = view.findViewById(R.id.home_tv_see_more);
        descText = view.findViewById(R.id.home_tv_describe);
        RecyclerView hourView = view.findViewById(R.id.home_recycler_view_hour);
        RecyclerView dayView = view.findViewById(R.id.home_recycler_view_day);
        seeMoreText.setOnClickListener(this);

        //注册温度单位切换广播
        temperatureReceiver = new TemperatureReceiver(this);
        IntentFilter filter = new IntentFilter("com.android.weather.temperatureBroadcast");
        // Registered each time the view is created and unregistered in onDestroyView, so each
        // registration pairs with one view lifetime.
        activity.registerReceiver(temperatureReceiver, filter);

        refreshReceiver = new ScreenReceiver(this);
        IntentFilter refresh = new IntentFilter("com.android.weather.refreshCityBroadcast");
        activity.registerReceiver(refreshReceiver, refresh);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hourView.setLayoutManager(linearLayoutManager);
        // The adapters start empty and are filled through updateData when forecasts arrive.
        hourAdapter = new HourAdapter(activity, new ArrayList<>(), App.weatherIcons);
        hourView.setAdapter(hourAdapter);

        dayView.setLayoutManager(new LinearLayoutManager(activity));
        dayAdapter = new DayAdapter(activity, new ArrayList<>(), App.weatherIcons);
        dayView.setAdapter(dayAdapter);

        if (getArguments() != null) {
            // The "chengdu" default applies only when arguments exist without the key. With no
            // arguments, cityName stays null.
            cityName = getArguments().getString("cityName", "chengdu");
        }
        // The cache is used only when a cache exists, caching is enabled and no city name is set.
        // Otherwise a load for cityName runs.
        if (App.hasCachedData() && App.cacheEnabled && TextUtils.isEmpty(cityName)) {
            showLoading();
            //load cache
            ResultCallback currentCallback = new HomeCurrentCallback(presenter);
            ((ReportModel) presenter.model).repository.repository.fetchByKey("get_currentCondition",
                    result -> ReportModel.deliverFirst(currentCallback, (List) result));
            // Each cache read has its own callback built with the presenter. The current-condition
            // list goes through ReportModel.deliverFirst before reaching its callback.
            ResultCallback dailyCallback = new HomeDailyCallback(presenter);
            ((ReportModel) presenter.model).repository.repository.fetchByKey("get_fiveDailyForecasts", dailyCallback::onSuccess);
            ResultCallback hourlyCallback = new HomeHourlyCallback(presenter);
            ((ReportModel) presenter.model).repository.fetchTwelveHourForecasts(hourlyCallback::onSuccess);
        } else {
            requestWeather(cityName);
        }
    }

    public final void requestWeather(String cityName) {
        // Content stays hidden until the daily or hourly display runs; showCurrentCondition alone
        // does not reveal it.
        loadingBar.setVisibility(View.VISIBLE);
        loadTipText.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);

        // These three type keys must match the strings that onDataReceived compares against.
        presenter.loadWeather(cityName, "get_currentCondition");
        presenter.loadWeather(cityName, "get_fiveDailyForecasts");
        presenter.loadWeather(cityName, "get_twelveHoursForecasts");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // This runs after the base class has already cleared the presenter's view reference.
            presenter.detachView();
        }
        activity.unregisterReceiver(temperatureReceiver);
        activity.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onTemperatureChanged() {
        // A unit change reloads data so values are converted afresh. It is skipped when no city is
        // set, as on the cache path.
        if (!TextUtils.isEmpty(cityName)) {
            requestWeather(cityName);
        }
    }

    public void onCurrentConditionReceived(CurrentCondition report) {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(() -> showCurrentCondition(report));
    }

    @SuppressLint("SetTextI18n")
    public void onHourlyReceived(List<HourlyForecast> hourly) {
        activity.runOnUiThread(() -> {
            showHourlyForecasts(hourly);
            // The label is the resource prefix followed by the current time as formatted by
            // NetworkUtils.formatTime.
            updateTimeText.setText(activity.getResources().getString(R.string.widget_update_tip)
              + NetworkUtils.formatTime(String.valueOf(System.currentTimeMillis())));
        });
    }

    public void onDailyReceived(List<DailyForecast> daily) {
        activity.runOnUiThread(() -> showDailyForecasts(daily));
    }

    @SuppressLint("SetTextI18n")
    public void onDataReceived(String type, List<? extends Tagged> data) {
        activity.runOnUiThread(() -> {
            // A null result changes nothing, not even the update time.
            if (data == null) {
                return;
            }
            // The update time is refreshed for any non-null data, even when its type matches no
            // branch below.
            updateTimeText.setText(activity.getResources().getString(R.string.widget_update_tip)
              + NetworkUtils.formatTime(String.valueOf(System.currentTimeMillis())));
            if ("get_currentCondition".equals(type)) {
                // Only the first element is shown as the current condition.
                showCurrentCondition((CurrentCondition) data.get(0));
            } else if ("get_fiveDailyForecasts".equals(type)) {
                showDailyForecasts((List<DailyForecast>) data);
            } else if ("get_twelveHoursForecasts".equals(type)) {
                showHourlyForecasts((List<HourlyForecast>) data);
            }
        });
    }

    public final void showCurrentCondition(CurrentCondition data) {
        // Fields are written as received; no unit conversion applies here.
        uvIndexText.setText(String.valueOf(data.uvIndex));
        descText.setText(data.weatherDescribe);
        pressureText.setText(String.valueOf(data.pressure));
        // Humidity gets a percent sign, so 65 shows as "65%".
        humidityText.setText(String.format(Locale.getDefault(), "%d%%", data.humidity));

        ((MainActivity) activity).updateBackground(true, cityName, data.weatherDescribe);
    }

    public final void showDailyForecasts(List<DailyForecast> forecasts) {
        loadingBar.setVisibility(View.GONE);
        loadTipText.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);

        // The list must be non-empty, because entry 0 supplies both the link and the max/min.
        forecastUrl = forecasts.get(0).mobileLink;

        int maxTemp = forecasts.get(0).maxTemperature;
        int minTemp = forecasts.get(0).minTemperature;
        if (App.getTemperatureUnit().equals("F")) {
            // Conversion applies only when the unit is "F"; otherwise values stay as delivered.
            maxTemp = NetworkUtils.toFahrenheit(maxTemp);
            minTemp = NetworkUtils.toFahrenheit(minTemp);
        }
        // Shrinks to 14sp only when max is negative, min is 100 or more, or max is 100 or more
        // with min negative. So -2°/-8° shrinks, while 32°/-3° and 104°/80° get the layout's 20sp.
        if (!(maxTemp >= 0 && (maxTemp < 100 || minTemp >= 0) && minTemp < 100)) {
            //字号适配
            maxMinText.setTextSize(14);
        } else {
            maxMinText.setTextSize(20);
        }
        maxMinText.setText(String.format("%s°/%s°", maxTemp, minTemp));
        // The adapter gets the whole list, while the header uses only entry 0.
        dayAdapter.updateData(forecasts, App.weatherIcons);
    }

    public final void showHourlyForecasts(List<HourlyForecast> forecasts) {
        loadingBar.setVisibility(View.GONE);
        loadTipText.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);

        // The first hourly entry is shown as the current temperature, so the list must be
        // non-empty.
        int temp = forecasts.get(0).temperature;
        if (App.getTemperatureUnit().equals("F")) {
            temp = NetworkUtils.toFahrenheit(temp);
            currentTempUnitText.setText("℉");
        } else {
            currentTempUnitText.setText("℃");
        }
        // Values in 0..99 get the layout's 96sp. Others, such as -5 or 102, switch to 80sp.
        if (temp < 100 && temp >= 0) {
            //两位数
            currentTempText.setTextSize(96);
        } else {
            //字号适配
            currentTempText.setTextSize(80);
        }
        currentTempText.setText(String.format("%s", temp));
        hourAdapter.updateData(forecasts, App.weatherIcons);
        // The widget gets the first forecast's temperature as delivered, not the Fahrenheit value
        // shown on screen.
        String curr_temp = String.format("%s", forecasts.get(0).temperature);
        int iconSrc = forecasts.get(0).weatherIcon;

        // The widget is updated only for the current city while App.widgetEnabled is set.
        if (App.getCurrentCity().equals(cityName) && App.widgetEnabled) {
            //update widget
            String lastCity = App.getCurrentCity();
            Intent intent = new Intent();
            intent.setAction("com.android.weather.update");
            intent.putExtra("temperature", curr_temp);
            intent.putExtra("updateTime", NetworkUtils.formatTime(String.valueOf(System.currentTimeMillis())));
            intent.putExtra("city", lastCity);
            intent.putExtra("iconLevel", iconSrc);
            // The explicit component means only Widget receives this broadcast.
            intent.setComponent(new ComponentName(activity, Widget.class));
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The see-more click is reported before the forecastUrl check, so it is counted even when
        // nothing opens.
        switch (v.getId()) {
            case R.id.home_tv_see_more:
                //report
                presenter.reportClick("Click_weather");
                // forecastUrl comes from the first daily forecast shown; until then nothing opens.
                if (forecastUrl != null) {
                    // "?partner=" and the partner value are appended to the daily link before it
                    // is opened.
                    String time = String.format("%s?partner=%s", forecastUrl, "YOUR_PARTNER_ID");
                    NetworkUtils.openUrl(activity, time);
                }
                break;
        }
    }

    @Override
    public void onScreenEvent() {
        String nowCity = App.getCurrentCity();
        // With no current city, the refresh is ignored.
        if (TextUtils.isEmpty(nowCity)) {
            return;
        }
        // Only the fragment showing the current city reloads; others ignore the broadcast.
        if (nowCity.equals(cityName)) {
            requestWeather(nowCity);
        }
    }

    public final void showLoading() {
        // Sets the same hidden state as requestWeather but starts no requests; initViews uses it
        // before the cache reads.
        loadingBar.setVisibility(View.VISIBLE);
        loadTipText.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

}
