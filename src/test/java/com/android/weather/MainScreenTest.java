/*
 * Robolectric tests of the main screen: locating the device, city pages, the first news page,
 * back-key exit, the add-city question, the fail dialog and the weather database's delayed close.
 * Each test starts from setUp, which resets the app's singletons and points requests at the local
 * ApiServer. It then usually sets a device location, opens MainActivity through openMain and
 * asserts on fields of the activity and its HomeFragment pages. HostSupport.settle follows every
 * step that starts background work, since results are written by the app's thread pool and main
 * looper. Timed behaviour is waited out with Thread.sleep.
 */
package com.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.air.weather.R;
import com.android.weather.ui.activity.SearchActivity;
import com.android.weather.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

import app.model.MainModel;
import app.weather.db.LocationKeyDao;
import app.weather.receiver.WeatherReceiver;
import weather.data.WeatherRepository;
import weather.location.WeatherDatabase;
import weather.model.DailyForecast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Must run before any activity is built, because it clears the singletons and receiver
        // timer left by the previous test and sets the api.host that later requests use.
        HostSupport.start();
        HostSupport.grantPermissions();
    }

    private static MainActivity openMain() {
        // setup() runs create, start and resume, and the network callbacks the activity registers
        // only exist afterwards. network(true) must therefore follow it for onAvailable to reach
        // them, and settle then waits for the loads this starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostSupport.network(true);
        HostSupport.settle();
        return main;
    }

    /** Saves cities as an earlier run would have, through the app's own key lookup. */
    private static void saveCities(String... names) {
        // Builds a MainModel only to reach its WeatherRepository. The lookup results are ignored;
        // what counts is what queryLocationKey stores for each name, so the next MainActivity
        // finds these cities already saved.
        WeatherRepository repository = new MainModel(HostSupport.app()).repository.repository;
        for (String name : names) {
            repository.queryLocationKey(name, found -> { });
        }
        // The lookups run on the app's thread pool, so without settling the activity opened next
        // could start before the keys are stored.
        HostSupport.settle();
    }

    private static HomeFragment page(MainActivity main, int index) {
        // The index follows the pager's order of cities, and the cast fails if the adapter returns
        // another fragment type.
        return (HomeFragment) main.weatherAdapter.pagerAdapter.getItem(index);
    }

    /** The shown dialog asking to add the located city, if any. */
    private static AlertDialog addCityQuestion() {
        String question = HostSupport.app().getString(R.string.location_tip);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches on the R.string.location_tip message and skips dismissed dialogs, since
            // getShownDialogs keeps every dialog shown during the test.
            if (dialog.isShowing() && question.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        // Null when no such dialog is showing, which tests assert to prove the question was not
        // asked.
        return null;
    }

    private static int background(MainActivity main) {
        // Compares drawable resource ids rather than Drawable objects, using the id Robolectric
        // records for each created drawable.
        return shadowOf(main.rootLayout.getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstRunLocatesTheDeviceAndShowsItsCityWeather() {
        // The ApiServer's answer resolves these coordinates to Paris, and every Paris assertion
        // below relies on that.
        HostSupport.location(48.85, 2.35);
        MainActivity main = openMain();

        assertEquals("Paris", App.getCurrentCity());
        assertEquals("Paris", main.headerAdapter.currentCity);
        HomeFragment paris = page(main, 0);
        assertEquals("Partly Sunny w/ Showers", paris.descText.getText().toString());
        assertEquals("℃", paris.currentTempUnitText.getText().toString());
        // The test expects 12 hourly rows, 5 days and a first news page of 10 articles.
        assertEquals(12, paris.hourAdapter.getItemCount());
        assertEquals(5, paris.dayAdapter.forecasts.size());
        assertTrue(paris.updateTimeText.getText().toString().startsWith("Updated "));
        assertEquals(View.VISIBLE, paris.rootLayout.getVisibility());
        assertEquals(R.drawable.bg_a, background(main));
        assertEquals(10, main.newsAdapter.articles.size());

        // For the loaded forecast only the partner query suffix is checked, not the link's host.
        paris.seeMoreText.performClick();
        Intent forecast = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forecast.getAction());
        assertTrue(forecast.getDataString().endsWith("?partner=YOUR_PARTNER_ID"));
        // A forecast with a known mobileLink shows that the link is used as given, percent escapes
        // included, with the partner suffix appended.
        DailyForecast day = new DailyForecast();
        day.mobileLink = "https://forecast.example/paris%C3%A9";
        paris.showDailyForecasts(Collections.singletonList(day));
        paris.seeMoreText.performClick();
        assertEquals("https://forecast.example/paris%C3%A9?partner=YOUR_PARTNER_ID",
                shadowOf(main).getNextStartedActivity().getDataString());
        // With no forecastUrl a tap starts nothing, so getNextStartedActivity returns null.
        paris.forecastUrl = null; // as before the first daily forecast arrives
        paris.seeMoreText.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lostNetworkToastsAndItsReturnDoesNotReloadAgain() {
        HostSupport.location(48.85, 2.35);
        MainActivity main = openMain();
        // network(false) calls onLost on every registered callback, which should raise the
        // no-network toast.
        HostSupport.network(false);
        assertEquals(main.getString(R.string.no_network_tip), ShadowToast.getTextOfLatestToast());
        HostSupport.network(true);
        // When the network returns, nothing is loaded on top of the first load: there are still 10
        // articles and one city page, not 20 and 2.
        HostSupport.settle();
        assertEquals(10, main.newsAdapter.articles.size());
        assertEquals(1, main.weatherAdapter.getCityCount());
    }

    @Test
    public void pullingDownReloadsTheCurrentCityPage() {
        HostSupport.location(48.85, 2.35);
        MainActivity main = openMain();
        HomeFragment paris = page(main, 0);
        paris.descText.setText("");
        // autoRefresh runs the pull animation on the main looper. Idling 3 seconds of looper time
        // lets the refresh start before settle waits for the reload, and the blanked description
        // proves the page was filled again.
        main.refreshLayout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HostSupport.settle();
        assertEquals("Partly Sunny w/ Showers", paris.descText.getText().toString());
        assertFalse(main.refreshLayout.isRefreshing());
    }

    @Test
    public void citiesSavedInAnotherLanguageAreLoadedAgainByTheirKeys() {
        // Seeds one Paris location row, created with "zz" and "623", before the activity opens.
        // The test expects it loaded as a single page named Paris.
        LocationKeyDao.getInstance(HostSupport.app()).insert(new WeatherRepository(HostSupport.app()).createLocation("Paris", "zz", "623"));
        MainActivity main = openMain();
        assertEquals(1, main.weatherAdapter.getCityCount());
        assertEquals("Paris", main.headerAdapter.currentCity);
    }

    @Test
    public void backOnceTipsAndBackTwiceWithinThreeSecondsFinishesEveryScreen() {
        MainActivity main = openMain();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press returns true and shows the exit tip instead of finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        // Moves the recorded press 3001 ms into the past, just beyond the three-second window. The
        // next press then counts as a first press again, giving a second toast and no finish.
        main.lastBackPressTime -= 3001;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // Turns System.exit into a SecurityException so the JVM running the tests keeps going.
        // checkPermission is empty, so installing and later removing this manager is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            // This press falls within the window, so every open screen, SearchActivity included,
            // is expected to finish before System.exit is caught below.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app exits");
        } catch (SecurityException exit) {
            assertTrue(main.isFinishing());
            assertTrue(search.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void weatherDatabaseClosesTenSecondsAfterItsLastOpenAndReopensOnUse() throws Exception {
        WeatherDatabase database = WeatherDatabase.getInstance(HostSupport.app());
        SQLiteDatabase open = database.openDatabase();
        HostSupport.settle();
        // Five seconds after opening, a close broadcast goes to a new receiver instance. The close
        // must then come ten seconds after this restart, not ten after the first open.
        Thread.sleep(5000);
        // A fresh receiver instance for the next open's broadcast still restarts the delay.
        new WeatherReceiver().onReceive(HostSupport.app(), new Intent("com.android.weather.closeDataBase"));
        // At 12 s after opening but 7 s after the restart, the database must still be open.
        Thread.sleep(7000);
        assertTrue(open.isOpen());
        // Polls for up to 6 more seconds, so the close is expected between 7 and 13 seconds after
        // the restart.
        long end = System.currentTimeMillis() + 6000;
        while (open.isOpen() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse(open.isOpen());
        // A query must still work after the close, leaving the singleton's database field open
        // again.
        assertTrue(LocationKeyDao.getInstance(HostSupport.app()).getAll().isEmpty());
        assertTrue(database.database.isOpen());
    }

    @Test
    public void withoutACityTheFailDialogShowsAfterFiveSecondsAndOpensSearch() throws Exception {
        HostSupport.location(0, 0);
        MainActivity main = openMain();
        // The fail dialog is not created at once.
        assertNull(main.locationDialog);

        // Waits past the five-second delay in real time, then settles so the dialog is showing and
        // the progress view is hidden.
        Thread.sleep(5500);
        HostSupport.settle();
        AlertDialog dialog = main.locationDialog;
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, main.waitProgress.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostSupport.settle();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedCitiesGetPagesAndSwipingMovesDotsTitleBackgroundAndCurrentCity() {
        // Paris and London are saved before the activity opens. widgetEnabled makes the city
        // change also send the widget update broadcast that is checked at the end.
        saveCities("Paris", "London");
        App.widgetEnabled = true;
        HostSupport.location(48.85, 2.35);
        MainActivity main = openMain();
        assertEquals(2, main.weatherAdapter.getCityCount());
        assertEquals("Paris", main.headerAdapter.currentCity);
        // The located Paris is already saved, so the add-city question is not asked.
        assertNull(addCityQuestion());

        ViewPager pager = main.findViewById(R.id.adapter_weather_vp);
        // Swiping to index 1 should make London current everywhere: in App, in the header title
        // and check marks, and in the background.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("London", App.getCurrentCity());
        assertEquals("London", main.headerAdapter.currentCity);
        assertTrue(main.headerAdapter.cityChecked.get("London"));
        assertFalse(main.headerAdapter.cityChecked.get("Paris"));
        assertEquals(R.drawable.bg_b, background(main));
        // Finds the first data-update broadcast, whose component must be the Widget class. get()
        // fails the test if no such broadcast was sent.
        Intent update = shadowOf(HostSupport.app()).getBroadcastIntents().stream()
                .filter(i -> "com.android.weather.update.Data".equals(i.getAction())).findFirst().get();
        assertEquals(Widget.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void aLocatedCityNotSavedIsAddedOnYes() {
        saveCities("Paris");
        // Only Paris is saved but the device is located in London, so the add-city question is
        // expected once openMain has settled.
        HostSupport.location(51.5, -0.12);
        MainActivity main = openMain();
        addCityQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostSupport.settle();
        assertEquals(2, main.weatherAdapter.getCityCount());
        assertEquals("London", App.getCurrentCity());
        // Yes adds London as page 1, makes it current and loads its own weather.
        assertEquals("Fog", page(main, 1).descText.getText().toString());
    }

    @Test
    public void aLocatedCityNotSavedHasItsKeyDeletedOnNo() {
        saveCities("Paris");
        HostSupport.location(51.5, -0.12);
        MainActivity main = openMain();
        // The located city's key 328328 is stored before any answer is given, so No must delete it
        // again and leave one page.
        assertTrue(LocationKeyDao.getInstance(HostSupport.app()).hasLocationKey("328328", "London"));
        addCityQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        HostSupport.settle();
        assertEquals(1, main.weatherAdapter.getCityCount());
        assertFalse(LocationKeyDao.getInstance(HostSupport.app()).hasLocationKey("328328", "London"));
    }
}
