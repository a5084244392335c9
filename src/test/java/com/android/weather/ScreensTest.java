/*
 * Robolectric smoke tests for the activities: the start screen's delayed hand-off to MainActivity,
 * and that each listed screen builds and shows its window. setUp resets singletons and grants
 * permissions as in the other tests.
 */
package com.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.weather.ui.activity.CityManagerActivity;
import com.android.weather.ui.activity.DataRefreshTipActivity;
import com.android.weather.ui.activity.LockScreenActivity;
import com.android.weather.ui.activity.NewsActivity;
import com.android.weather.ui.activity.SearchActivity;
import com.android.weather.ui.activity.SettingActivity;
import com.android.weather.ui.activity.StartUpActivity;
import com.android.weather.ui.activity.WidgetTipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        HostSupport.start();
        HostSupport.grantPermissions();
    }

    @Test
    public void launchOpensMainScreenAfterTwoSecondsAndFinishes() throws Exception {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // No activity starts at once; the hand-off is expected about two seconds later.
        assertNull(shadowOf(startUp).getNextStartedActivity());
        // Polls every 50 ms in real time for up to five seconds, leaving room beyond the
        // two-second delay.
        long end = System.currentTimeMillis() + 5000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            next = shadowOf(startUp).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startUp.isFinishing());
    }

    @Test
    public void everyScreenOpens() {
        Class<?>[] screens = {StartUpActivity.class, MainActivity.class, SearchActivity.class, SettingActivity.class,
                NewsActivity.class, CityManagerActivity.class, LockScreenActivity.class, DataRefreshTipActivity.class,
                WidgetTipActivity.class};
        for (Class<?> screen : screens) {
            // Each activity goes through create, start and resume and is settled before its decor
            // view must be shown. The class's simple name labels any failure.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            HostSupport.settle();
            assertTrue(screen.getSimpleName(), activity.getWindow().getDecorView().isShown());
        }
    }
}
