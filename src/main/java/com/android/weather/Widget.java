/*
 * Keeps the home-screen weather widget current. Each received broadcast builds a RemoteViews whose
 * tap opens StartUpActivity, fills in temperature, city, update time and icon only for the
 * data-update action, always refreshes weekday and date, then partially updates every placed
 * instance. The update.Data action sent by MainActivity and the system's onUpdate both start
 * WidgetService. onEnabled and onDisabled keep App.widgetEnabled in step, and MainActivity checks
 * that flag before broadcasting.
 */
package com.android.weather;

import app.core.util.net.http.NetworkUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.air.weather.R;
import com.android.weather.service.WidgetService;
import com.android.weather.ui.activity.StartUpActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Describe: 主页面天气部件显示界面
 */
public class Widget extends AppWidgetProvider {

    /**
     * 获取广播信息并显示在部件上
     *
     * @param context arg map s
     * @param intent  sending trigger
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so the base class can dispatch system widget actions to onUpdate, onEnabled
        // and onDisabled.
        super.onReceive(context, intent);
        // 获取到 AppWidget 的布局
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        // 设置点击事件 PendingIntent
        Intent flagIntent = new Intent(context, StartUpActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 768 with this
        // one.
        PendingIntent pending = PendingIntent
                .getActivity(context, 768, flagIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.root, pending);

        String action = intent.getAction();
        // Only this action carries the data extras.
        if ("com.android.weather.update".equals(action)) {
            String temperatureLabel;
            // A missing or non-numeric temperature gives null, so the temperature text is left as
            // it was.
            Integer temperatureValue = parseTemperature(intent.getStringExtra("temperature"));
            String updateTimeLabel = intent.getStringExtra("updateTime");
            String cityLabel = intent.getStringExtra("city");
            int iconLevel = intent.getIntExtra("iconLevel", 0);
            if (temperatureValue != null) {
                int temperature = temperatureValue;
                // For "F" the Celsius value is converted and shown with the ℉ sign; otherwise it
                // is shown with ℃.
                if (App.getTemperatureUnit().equals("F")) {
                    int fahrenTemp = NetworkUtils.toFahrenheit(temperature);
                    temperatureLabel = fahrenTemp + "\u2109";
                } else {
                    temperatureLabel = temperature + "\u2103";
                }
                remoteViews.setTextViewText(R.id.widget_tv_temperature, temperatureLabel);
            }

            String originalTimeLabel = context.getResources().getString(R.string.widget_update_tip);
            remoteViews.setTextViewText(R.id.widget_tv_update_time,
                    originalTimeLabel + updateTimeLabel);
            remoteViews.setTextViewText(R.id.widget_tv_city, cityLabel);
            // The range check keeps a bad icon index from reaching the array; a missing extra
            // defaults to 0.
            if (iconLevel >= 0 && iconLevel < App.weatherIcons.length) {
                remoteViews.setImageViewResource(R.id.widget_iv_icon, App.weatherIcons[iconLevel]);
            }

        }

        /// 更新时间及日期
        String nowTime = String.valueOf(System.currentTimeMillis());
        // Short weekday name and day plus month, e.g. "05 Mar", both in the app's language, shown
        // on two lines.
        SimpleDateFormat today = new SimpleDateFormat("E", new Locale(NetworkUtils.getLanguage()));
        String date = today.format(new Date(Long.valueOf(nowTime)));

        String nowDate = String.valueOf(System.currentTimeMillis());
        SimpleDateFormat todayDate = new SimpleDateFormat("dd MMM", new Locale(NetworkUtils.getLanguage()));
        String dateTip = todayDate.format(new Date(Long.valueOf(nowDate)));

        remoteViews.setTextViewText(R.id.widget_tv_week, String.format("%s\n%s", date, dateTip));
        if ("com.android.weather.update.Data".equals(action)) {
            startUpdateService(context);
        }
        // A partial update merges into every instance, so views not set in this pass keep their
        // earlier content.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, Widget.class);
        int[] appIds = manager.getAppWidgetIds(provider);
        AppWidgetManager.getInstance(context)
                .partiallyUpdateAppWidget(appIds, remoteViews);
    }

    /**
     * Integer.valueOf also throws NumberFormatException for null, so a missing extra returns null
     * here.
     */
    private static Integer parseTemperature(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 部件全部移除时记录状态
     *
     * @param context arg map
     */
    @Override
    public void onDisabled(Context context) {
        App.widgetEnabled = false;
    }

    /**
     * 部件添加时记录状态
     *
     * @param context arg map
     */
    @Override
    public void onEnabled(Context context) {
        App.widgetEnabled = true;
    }

    /**
     * 开启服务
     *
     * @param context      map
     * @param manager      object
     * @param appWidgetIds object
     */
    @Override
    public void onUpdate(Context context,
                         AppWidgetManager manager, int[] appWidgetIds) {
        // Leaves the refresh to the service instead of drawing here.
        startUpdateService(context);
    }

    /**
     * 开启服务
     *
     * @param context map
     */
    public final void startUpdateService(Context context) {
        Intent service = new Intent(context, WidgetService.class);
        // From Android O on, the service is started as a foreground service; both paths use the
        // application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().startForegroundService(service);
        } else {
            context.getApplicationContext().startService(service);
        }
    }
}
