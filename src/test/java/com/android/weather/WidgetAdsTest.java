/*
 * Robolectric tests that place the app's home-screen widget through a shadowed AppWidgetManager
 * and read back what the placed widget's view shows. The widget is driven in three ways: by
 * running its WidgetService, by opening the main screen at different locations and changing its
 * city pages, and by sending update broadcasts directly. A fourth test checks that ad views fill
 * the main screen, its latest dialog, two news lists and the widget tip screen. setUp starts
 * HostSupport and grants permissions before it captures the application and widget-manager
 * shadows. Most steps are followed by HostSupport.settle before anything is asserted.
 */
package com.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.air.weather.R;
import com.android.weather.service.WidgetService;
import com.android.weather.ui.activity.NewsActivity;
import com.android.weather.ui.activity.StartUpActivity;
import com.android.weather.ui.activity.WidgetTipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The home-screen widget and the ads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetAdsTest.WidgetHost.class)
public class WidgetAdsTest {

    /** The host's part Robolectric lacks: a partial widget update reaches the placed widget's view. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Applies the partial RemoteViews onto the view the shadow inflated for each id, so text()
         * and icon() read the updated values; an empty id array changes nothing.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    private ShadowApplication app;
    private ShadowAppWidgetManager widgets;
    /**
     * Holds the id returned by createWidget; text() and icon() read this widget, so a test must
     * place it before calling them.
     */
    private int widget;

    @Before
    public void setUp() {
        HostSupport.start();
        HostSupport.grantPermissions();
        app = shadowOf(RuntimeEnvironment.getApplication());
        widgets = shadowOf(AppWidgetManager.getInstance(HostSupport.app()));
    }

    @Test
    public void placedWidgetShowsCurrentCityWeatherAndTapOpensApp() {
        App.setCurrentCity("Paris");
        widget = widgets.createWidget(Widget.class, R.layout.widget);
        runStartedService();
        // The service's update broadcast carries the icon level it chose, and the last matching
        // broadcast wins; if none was sent, -1 stays and the weatherIcons lookup below throws.
        int iconLevel = -1;
        for (Intent sent : app.getBroadcastIntents()) {
            if ("com.android.weather.update".equals(sent.getAction())) {
                iconLevel = sent.getIntExtra("iconLevel", -1);
            }
        }
        assertEquals("10℃", text(R.id.widget_tv_temperature));
        assertEquals("Paris", text(R.id.widget_tv_city));
        assertTrue(text(R.id.widget_tv_update_time).matches("Updated \\d\\d:\\d\\d"));
        assertEquals(App.weatherIcons[iconLevel], icon());
        assertEquals(new SimpleDateFormat("E\ndd MMM", Locale.ENGLISH).format(new Date()), text(R.id.widget_tv_week));
        // Clicking the placed widget fires its pending intent, which must start StartUpActivity.
        widgets.getViewFor(widget).performClick();
        assertEquals(StartUpActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityPageAndPageChangesUpdateWidgetUntilRemoved() {
        widget = widgets.createWidget(Widget.class, R.layout.widget);
        // Drops the service started by placing the widget, so the later runStartedService call
        // takes the one started after the city change.
        app.clearStartedServices();
        openMain(48.857, 2.352);
        assertEquals("Paris", text(R.id.widget_tv_city));
        MainActivity main = openMain(51.507, -0.128);
        // The widget shows London only after the dialog's positive button is clicked and the
        // started service has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostSupport.settle();
        runStartedService();
        assertEquals("London", text(R.id.widget_tv_city));

        // ACTION_APPWIDGET_DISABLED is the broadcast sent when the last widget is removed; after
        // it, a page change must still set the current city but start no service.
        HostSupport.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(HostSupport.app(), Widget.class)));
        HostSupport.settle();
        ((ViewPager) main.findViewById(R.id.adapter_weather_vp)).setCurrentItem(0);
        HostSupport.settle();
        assertEquals("Paris", App.getCurrentCity());
        assertNull(app.getNextStartedService());
    }

    @Test
    public void widgetLeavesBadTemperatureAndIconUnsetAndShowsUnitSign() {
        widget = widgets.createWidget(Widget.class, R.layout.widget);
        int placedIcon = icon();
        // A non-numeric temperature and icon levels -1 and 45 must leave the temperature text
        // empty and the icon as it was when placed.
        update("n/a", -1);
        update("n/a", 45);
        assertEquals("", text(R.id.widget_tv_temperature));
        assertEquals(placedIcon, icon());
        // With the F unit set, "10" is shown as 10 × 9/5 + 32 = 50 with the ℉ sign.
        App.preferences.put("temperature_type", "F");
        update("10", 18);
        assertEquals("50℉", text(R.id.widget_tv_temperature));
        assertEquals(App.weatherIcons[18], icon());
    }

    @Test
    public void adsFillMainScreenBothNewsListsAndWidgetTip() {
        MainActivity main = openMain(48.857, 2.352);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad", ((TextView) dialog.findViewById(R.id.dialog_ads_ad)).getText().toString());
        assertEquals("Ad", ((TextView) main.findViewById(R.id.adapter_weather_ad)).getText().toString());
        // Position 7 of the main list and position 4 of the news list must hold sponsored native
        // rows.
        assertEquals("Sponsored", nativeRow(main.recyclerView, 7));
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        HostSupport.settle();
        assertEquals("Sponsored", nativeRow(news.findViewById(R.id.news_recycler), 4));
        // Clearing the log makes the first "Ads" entry the one written while the widget tip screen
        // is set up.
        ShadowLog.clear();
        Robolectric.buildActivity(WidgetTipActivity.class).setup();
        HostSupport.settle();
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.endsWith(" shown, loaded: true"));
    }

    private static MainActivity openMain(double latitude, double longitude) {
        // The location is set before the activity is built, and the network is switched on only
        // after setup; settle then runs the work that follows.
        HostSupport.location(latitude, longitude);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostSupport.network(true);
        HostSupport.settle();
        return main;
    }

    /** The system runs the service the widget started. */
    private void runStartedService() {
        Intent service = app.getNextStartedService();
        assertEquals(WidgetService.class.getName(), service.getComponent().getClassName());
        // Fails unless the next started service is WidgetService; startCommand(0, 1) passes no
        // flags and start id 1.
        Robolectric.buildService(WidgetService.class, service).create().startCommand(0, 1);
        HostSupport.settle();
    }

    /** An update as WidgetService sends it. */
    private static void update(String temperature, int iconLevel) {
        // Targets Widget explicitly with the same extras the service sends, so only the widget's
        // receiver handles it.
        HostSupport.app().sendBroadcast(new Intent("com.android.weather.update").putExtra("temperature", temperature)
                .putExtra("iconLevel", iconLevel).setComponent(new ComponentName(HostSupport.app(), Widget.class)));
        HostSupport.settle();
    }

    private String text(int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    private int icon() {
        ImageView view = widgets.getViewFor(widget).findViewById(R.id.widget_iv_icon);
        // Compares drawables by the resource id Robolectric records when a drawable is created
        // from a resource, so the value can equal a weatherIcons entry.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String nativeRow(RecyclerView list, int position) {
        // Scrolling first makes the layout manager lay out the row, since findViewByPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        HostSupport.settle();
        TextView row = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.adapter_news_ad_tv);
        return row.getText().toString();
    }
}
