/*
 * Exercises SettingActivity and LockScreenActivity under Robolectric: the temperature-unit popup,
 * the lock-screen switch that registers a screen-off receiver on App.context, the tip screens and
 * the link to the city manager. The tests share App's preferences (temperature unit and switch
 * state) and the receivers registered on App.context, and they check that a unit change reaches
 * MainActivity's pages and lists. open() follows the intent that a screen or App.context last
 * started and checks its class, so it must be called right after the click that starts it. popup()
 * clicks the temperature row and returns the window that click showed.
 */
package com.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.air.weather.R;
import com.android.weather.ui.activity.CityManagerActivity;
import com.android.weather.ui.activity.DataRefreshTipActivity;
import com.android.weather.ui.activity.LockScreenActivity;
import com.android.weather.ui.activity.SettingActivity;
import com.android.weather.ui.activity.WidgetTipActivity;
import com.android.weather.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {

    @Before
    public void setUp() {
        HostSupport.start();
        HostSupport.grantPermissions();
    }

    @Test
    public void settingsShowAndChangeUnitSwitchTipsAndCities() {
        MainActivity main = mainOnParis();
        HomeFragment page = (HomeFragment) main.weatherAdapter.pagerAdapter.getItem(main.currentIndex);
        main.findViewById(R.id.adapter_main_header_iv_setting).performClick();
        SettingActivity settings = open(SettingActivity.class, main);
        // The settings screen shows the version "1.0" and the current city, Paris.
        assertEquals("1.0", text(settings, R.id.setting_tv_version_level));
        assertEquals("Paris", text(settings, R.id.setting_tv_cities));
        assertEquals("C°", settings.temperatureText.getText().toString());
        // Paris reads 10 in Celsius; after switching to F the same page reads 50, since 10 × 9/5 +
        // 32 = 50.
        assertEquals("10℃", page.currentTempText.getText() + "" + page.currentTempUnitText.getText());

        PopupWindow popup = popup(settings);
        // Opening the popup dims the settings window to half alpha; choosing a unit restores it to
        // 1.
        assertEquals(0.5f, settings.getWindow().getAttributes().alpha, 0);
        popup.getContentView().findViewById(R.id.temperature_pop_tv_f).performClick();
        HostSupport.settle();
        assertEquals("F°", settings.temperatureText.getText().toString());
        assertEquals("F", App.getTemperatureUnit());
        assertEquals(1f, settings.getWindow().getAttributes().alpha, 0);
        assertEquals("50℉", page.currentTempText.getText() + "" + page.currentTempUnitText.getText());

        settings.stateSwitch.performClick();
        assertTrue(App.getSwitchState());
        // Turning the switch on registers one screen-off receiver on App.context.
        assertEquals(1, screenOffReceivers());

        settings.findViewById(R.id.setting_tv_data_refresh_tip).performClick();
        Activity refreshTip = open(DataRefreshTipActivity.class, settings);
        refreshTip.findViewById(R.id.data_refresh_tip_iv_back).performClick();
        assertTrue(refreshTip.isFinishing());

        settings.findViewById(R.id.setting_tv_widget_tip).performClick();
        Activity widgetTip = open(WidgetTipActivity.class, settings);
        HostSupport.settle();
        // Once settled, the widget tip screen logs under "Ads"; the test checks only the ending of
        // that line.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.endsWith("shown, loaded: true")));
        widgetTip.findViewById(R.id.widget_tip_iv_back).performClick();
        assertTrue(widgetTip.isFinishing());

        settings.findViewById(R.id.setting_tv_cities).performClick();
        open(CityManagerActivity.class, settings);
        // Opening the city manager also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void screenOffWithTheSwitchOnShowsTheLockScreenWeather() {
        App.setCurrentCity("Paris");
        // With the switch off, a screen-off broadcast starts nothing.
        App.context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        HostSupport.settle();
        assertNull(shadowOf((Application) App.context).getNextStartedActivity());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        popup(settings).getContentView().findViewById(R.id.temperature_pop_tv_f).performClick();
        settings.stateSwitch.performClick();
        // With the unit set to F and the switch on, screen-off starts LockScreenActivity from
        // App.context, and it shows Paris in Fahrenheit.
        App.context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        HostSupport.settle();
        LockScreenActivity lock = open(LockScreenActivity.class, App.context);
        HostSupport.settle();
        assertEquals("50℉", lock.temperatureText.getText().toString());
        assertEquals("Partly Sunny w/ Showers", lock.describeText.getText().toString());
        assertEquals("Paris", lock.cityText.getText().toString());

        lock.findViewById(R.id.lock_screen_tv_unlock).performClick();
        // Unlock does not finish the screen at once; the finish runs from a main-looper task that
        // 400 ms of idling reaches.
        assertFalse(lock.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void popupHighlightsUnitAndOffersThreeChoices() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PopupWindow popup = popup(settings);
        TextView c = popup.getContentView().findViewById(R.id.temperature_pop_tv_c);
        TextView f = popup.getContentView().findViewById(R.id.temperature_pop_tv_f);
        // The selected unit carries a left compound drawable; with the default, C, only C has it.
        assertTrue(c.getCompoundDrawables()[0] != null && f.getCompoundDrawables()[0] == null);
        popup.getContentView().findViewById(R.id.temperature_pop_tv_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, settings.getWindow().getAttributes().alpha, 0);

        popup = popup(settings);
        // A touch outside the popup dismisses it just as Cancel does, restoring alpha and leaving
        // the unit at C.
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());
        assertEquals(1f, settings.getWindow().getAttributes().alpha, 0);
        assertEquals("C°", settings.temperatureText.getText().toString());
        // Dismissing the popup without a choice sends no temperature broadcast.
        assertTrue(shadowOf((Application) App.context).getBroadcastIntents().stream()
                .noneMatch(i -> "com.android.weather.temperatureBroadcast".equals(i.getAction())));

        popup(settings).getContentView().findViewById(R.id.temperature_pop_tv_f).performClick();
        popup = popup(settings);
        c = popup.getContentView().findViewById(R.id.temperature_pop_tv_c);
        f = popup.getContentView().findViewById(R.id.temperature_pop_tv_f);
        // After F is chosen, the reopened popup marks F instead of C.
        assertTrue(f.getCompoundDrawables()[0] != null && c.getCompoundDrawables()[0] == null);
        c.performClick();
        assertEquals("C", App.getTemperatureUnit());
        assertEquals("C°", settings.temperatureText.getText().toString());
    }

    @Test
    public void switchRegistersOnceAndUnregistersOnlyWhenRegistered() {
        // The saved switch state is on, so each SettingActivity starts checked.
        App.preferences.put("switch_state", true);
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(first.stateSwitch.isChecked());
        assertEquals(1, screenOffReceivers());
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A second screen finds the receiver already registered and adds none.
        assertEquals(1, screenOffReceivers());

        second.stateSwitch.performClick();
        assertEquals(0, screenOffReceivers());
        first.stateSwitch.performClick();
        // The first screen's switch turns off as well, but with no receiver registered the count
        // stays 0 and the unregister step is skipped without error.
        assertEquals(0, screenOffReceivers());
        assertFalse(App.getSwitchState());
    }

    @Test
    public void unitFollowsIntoTheLists() {
        MainActivity main = mainOnParis();
        HomeFragment page = (HomeFragment) main.weatherAdapter.pagerAdapter.getItem(main.currentIndex);
        // In Celsius, the first hour row reads 10° and the first day row has a high of 11° and a
        // low of 5°.
        assertEquals("10° 11°/5°", firstRows(page));
        main.findViewById(R.id.adapter_main_header_iv_setting).performClick();
        SettingActivity settings = open(SettingActivity.class, main);
        popup(settings).getContentView().findViewById(R.id.temperature_pop_tv_f).performClick();
        HostSupport.settle();
        // In F: 10 → 50, 11 → 51.8 shown as 52, and 5 → 41, all on the same page object once
        // settle() has run.
        assertEquals("50° 52°/41°", firstRows(page));
        popup(settings).getContentView().findViewById(R.id.temperature_pop_tv_c).performClick();
        HostSupport.settle();
        assertEquals("10° 11°/5°", firstRows(page));
    }

    private static MainActivity mainOnParis() {
        // Location is set before setup() so MainActivity resolves these coordinates at start; the
        // tests expect Paris.
        HostSupport.location(48.857, 2.352);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostSupport.network(true);
        HostSupport.settle();
        return main;
    }

    /** Builds the activity that {@code from} started, after checking it is of that class. */
    private static <T extends Activity> T open(Class<T> type, Context from) {
        // Shadow.extract accepts either an Activity or App.context, so one helper serves both.
        Intent next = ((ShadowContextWrapper) Shadow.extract(from)).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the started intent so that its extras reach the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static PopupWindow popup(SettingActivity settings) {
        settings.findViewById(R.id.setting_ll_temperature).performClick();
        // Popups are tracked on the application shadow; the latest one is the one this click
        // showed.
        PopupWindow popup = shadowOf((Application) App.context).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static int screenOffReceivers() {
        // Counts the receivers on App.context that match ACTION_SCREEN_OFF, which shows whether
        // the lock-screen switch's receiver is registered.
        return shadowOf((Application) App.context).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first hourly and the first daily row's temperatures. */
    private static String firstRows(HomeFragment page) {
        // Child 0 is taken as the first row of each list.
        View hour = ((RecyclerView) page.getView().findViewById(R.id.home_recycler_view_hour)).getChildAt(0);
        View day = ((RecyclerView) page.getView().findViewById(R.id.home_recycler_view_day)).getChildAt(0);
        return ((TextView) hour.findViewById(R.id.adapter_hour_tv_temperature)).getText() + " "
                + ((TextView) day.findViewById(R.id.adapter_day_tv_temperature)).getText();
    }
}
