/*
 * Drives the city search, city manager and settings screens under Robolectric by clicking their
 * views, then checks three shared results: App's current city, the cities saved in LocationKeyDao,
 * and the cities and page MainActivity shows. HostSupport.start() runs before every test, and
 * HostSupport.settle() follows each step that hands work to the app's pool, so assertions read
 * finished results. Started activities are not launched by themselves: each test takes the intent
 * a screen started and builds, or feeds, the next activity with it. Search steps need real-time
 * sleeps, since the search screen waits one real second after the last keystroke.
 */
package com.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.util.net.http.NetworkUtils;
import app.model.CityModel;
import app.presenter.CityListCallback;
import app.presenter.SearchResultCallback;
import app.weather.db.LocationKeyDao;
import weather.model.LocationData;

import com.air.weather.R;
import com.android.weather.ui.activity.CityManagerActivity;
import com.android.weather.ui.activity.SearchActivity;
import com.android.weather.ui.activity.SettingActivity;
import com.android.weather.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searching for and adding a city, the city manager, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityTest {

    @Before
    public void setUp() {
        // Every test starts here; the tap test expects Sydney to be the only saved city, which
        // needs no city left over from an earlier test.
        HostSupport.start();
    }

    @Test
    public void typingFindsACityAndTappingItAddsItsPage() throws Exception {
        // London is saved first, which is why the lists below read London then Paris, and why
        // Paris lands on page 1.
        ActivityController<MainActivity> main = startMainInLondon();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Three keys take 300 ms in total, all inside the one-second wait, so a single search for
        // "par" is sent.
        type(screen, "par");
        waitForSearch();
        // Each result row reads city, region and country joined by " - ".
        TextView result = (TextView) row(screen.resultList, 0, R.id.adapter_search_tv_city);
        assertEquals("Paris - Ile-de-France - France", result.getText().toString());
        result.performClick();
        HostSupport.settle();
        // The click only records the MainActivity intent; the test hands it to the running main
        // screen itself at the newIntent call below.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The current city and the saved list change before MainActivity sees the intent, so they
        // can be checked first.
        assertEquals("Paris", App.getCurrentCity());
        assertEquals(Arrays.asList("London", "Paris"), savedCities());
        main.newIntent(next);
        HostSupport.settle();
        // On the new intent MainActivity appends Paris after London and turns to its page, index
        // 1.
        assertEquals(Arrays.asList("London", "Paris"), main.get().headerAdapter.cities);
        assertEquals(1, shownPage(main.get()));
        // The page at index 1 shows the description the host answers for Paris.
        HomeFragment page = (HomeFragment) main.get().weatherAdapter.pagerAdapter.getItem(1);
        assertEquals("Partly Sunny w/ Showers", page.descText.getText().toString());
    }

    @Test
    public void cityManagerListsDeletesAndOpensCities() {
        // Main is started first so that it is running when the delete broadcast is sent later.
        ActivityController<MainActivity> main = startMainInLondon();
        // Saved after London, so the manager lists London, Paris and Sydney at rows 0 to 2.
        saveCity("Paris");
        saveCity("Sydney");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_tv_cities).performClick();
        // The manager is built from the intent the settings screen started.
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        HostSupport.settle();
        assertEquals("Paris", cityName(manager, 1));
        // Deleting row 1 removes Paris both from storage and from the list.
        row(manager.cityList, 1, R.id.adapter_cities_iv_delete).performClick();
        HostSupport.settle();
        assertEquals(Arrays.asList("London", "Sydney"), savedCities());
        // The item count is the saved cities plus two blank trailing rows: 2 cities + 2 = 4 after
        // the delete, just as one city gives 1 + 2 = 3 in blankTrailingRowsIgnoreClicks.
        assertEquals(4, manager.cityList.getAdapter().getItemCount());
        assertEquals("Sydney", cityName(manager, 1));
        assertTrue(shadowOf((Application) HostSupport.app()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.android.weather.deleteCityBroadcast".equals(sent.getAction())));
        // MainActivity reloaded its cities on the broadcast: Sydney is new to it, Paris is gone.
        assertEquals(Arrays.asList("London", "Sydney"), main.get().headerAdapter.cities);
        // Tapping a city name finishes the manager, makes that city current and starts
        // MainActivity, which then turns to Sydney's page, index 1 after London.
        row(manager.cityList, 1, R.id.adapter_cities_tv_city_name).performClick();
        assertTrue(manager.isFinishing());
        assertEquals("Sydney", App.getCurrentCity());
        main.newIntent(shadowOf(manager).getNextStartedActivity());
        HostSupport.settle();
        assertEquals(1, shownPage(main.get()));
    }

    @Test
    public void keystrokesWithinASecondSendOneSearch() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The pool's completed-task count before typing; the difference afterwards counts the
        // searches that were sent.
        long tasks = NetworkUtils.executor.executor.getCompletedTaskCount();
        type(screen, "san");
        // While the one-second wait runs, the spinner shows and the result list is hidden.
        assertEquals(View.VISIBLE, screen.loadingBar.getVisibility());
        assertEquals(View.GONE, screen.resultList.getVisibility());
        waitForSearch();
        // Exactly one task ran for three keystrokes, because each key restarted the wait.
        assertEquals(1, NetworkUtils.executor.executor.getCompletedTaskCount() - tasks);
        assertEquals(1, screen.resultList.getAdapter().getItemCount());
        assertEquals("San Francisco - California - United States",
                ((TextView) row(screen.resultList, 0, R.id.adapter_search_tv_city)).getText().toString());
    }

    @Test
    public void emptyFieldNoNetworkAndNoMatchEachToastAndBackCloses() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.search_et_tip);
        // Typing one key and then clearing the field makes the search screen react to the empty
        // field with a toast.
        type(screen, "p");
        field.getText().clear();
        assertEquals("Please enter a city name", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(screen, "p");
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // With no network, the toast appears and the spinner is not shown.
        assertEquals(View.GONE, screen.loadingBar.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Sent raw, the space cut the query to "new" on the wire, which found New York.
        field.setText("new x");
        // The query "new x" matches no city, so the toast says so and the result list stays
        // hidden.
        waitForSearch();
        assertEquals("No city found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.resultList.getVisibility());
        screen.findViewById(R.id.search_iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void citiesOrResultsArrivingAfterTheirScreenClosedAreDropped() {
        ActivityController<CityManagerActivity> manager = Robolectric.buildActivity(CityManagerActivity.class).setup();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        // The callbacks are created while both screens are alive and fired only after destroy();
        // the test has no assertion and passes when delivering results to the destroyed screens'
        // presenters, and the settling that follows, throw nothing.
        CityListCallback cities = new CityListCallback(manager.get().presenter);
        SearchResultCallback results = new SearchResultCallback(search.get().presenter);
        manager.destroy();
        search.destroy();
        cities.onSuccess(Arrays.asList(new LocationData()));
        results.onSuccess(Arrays.asList("Paris - Ile-de-France - France"));
        HostSupport.settle();
    }

    @Test
    public void tapKeepsTheNameBeforeTheFirstSeparatorAndStoresItsKey() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<String> results = Arrays.asList("Saint-Denis - Réunion - France", "Sydney");
        // Only the part before the first " - " is kept, so the hyphen inside Saint-Denis survives;
        // a result with no separator, such as Sydney, is passed whole.
        screen.onItemClick(results, 0);
        assertEquals("Saint-Denis", shadowOf(screen).getNextStartedActivity().getStringExtra("cityName"));
        screen.onItemClick(results, 1);
        assertEquals("Sydney", shadowOf(screen).getNextStartedActivity().getStringExtra("cityName"));
        // Settling lets the key lookups finish; Sydney, the last tap, is then current and is the
        // only saved city.
        HostSupport.settle();
        assertEquals("Sydney", App.getCurrentCity());
        assertEquals(Arrays.asList("Sydney"), savedCities());
    }

    @Test
    public void blankTrailingRowsIgnoreClicks() {
        // One saved city gives three rows: London at 0 and blank rows at 1 and 2.
        saveCity("London");
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        HostSupport.settle();
        for (int i = 1; i <= 2; i++) {
            assertEquals("", cityName(manager, i));
            View delete = row(manager.cityList, i, R.id.adapter_cities_iv_delete);
            assertEquals(View.INVISIBLE, delete.getVisibility());
            // Clicks on a blank row's hidden delete icon and on its empty name must do nothing, as
            // checked below: no activity started, still three rows, and London still saved.
            delete.performClick();
            row(manager.cityList, i, R.id.adapter_cities_tv_city_name).performClick();
        }
        HostSupport.settle();
        assertNull(shadowOf(manager).getNextStartedActivity());
        assertEquals(3, manager.cityList.getAdapter().getItemCount());
        assertEquals(Arrays.asList("London"), savedCities());
        manager.findViewById(R.id.city_manager_iv_back).performClick();
        assertTrue(manager.isFinishing());
    }

    @Test
    public void newIntentAddsAPageForANewCityAndSwitchesToASavedOne() {
        ActivityController<MainActivity> main = startMainInLondon();
        // Sydney is not among main's cities, so a page is added (2 pages) and shown at index 1.
        main.newIntent(new Intent(HostSupport.app(), MainActivity.class).putExtra("cityName", "Sydney"));
        HostSupport.settle();
        assertEquals(2, main.get().weatherAdapter.getCityCount());
        assertEquals(1, shownPage(main.get()));
        // London is already there, so no page is added and the pager only turns back to index 0.
        main.newIntent(new Intent(HostSupport.app(), MainActivity.class).putExtra("cityName", "London"));
        HostSupport.settle();
        assertEquals(2, main.get().weatherAdapter.getCityCount());
        assertEquals(0, shownPage(main.get()));
    }

    private static ActivityController<MainActivity> startMainInLondon() {
        // Permissions and location are set before setup() so MainActivity can resolve its city at
        // start; the tests expect these coordinates to resolve to London.
        HostSupport.grantPermissions();
        HostSupport.location(51.507, -0.128);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Network is switched on after setup, then settle() lets the start-up fetches finish.
        HostSupport.network(true);
        HostSupport.settle();
        return main;
    }

    /** Types the keys as a user does, 100 ms apart. */
    private static void type(SearchActivity screen, String keys) throws InterruptedException {
        EditText field = screen.findViewById(R.id.search_et_tip);
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
            // A real sleep, because the search screen's delay runs on real time rather than on
            // Robolectric's clock.
            Thread.sleep(100);
        }
    }

    /** Waits past the search screen's one-second delay (real time), then for the app's pool. */
    private static void waitForSearch() throws InterruptedException {
        // 1300 ms is 300 ms past the one-second wait after the last key; settle() then waits for
        // the search task and the delivery of its result.
        Thread.sleep(1300);
        HostSupport.settle();
    }

    /** Looks the city's key up on the server and stores it, as the app does. */
    private static void saveCity(String name) {
        // The no-op callback ignores the result; the tests read the stored key, which is there
        // once settle() has let the lookup finish.
        new CityModel(HostSupport.app()).repository.repository.queryLocationKey(name, found -> { });
        HostSupport.settle();
    }

    private static List<String> savedCities() {
        List<String> names = new ArrayList<>();
        // Names come back in the order getAll() returns them, which the assertions expect to be
        // the order they were saved.
        for (LocationData city : LocationKeyDao.getInstance(HostSupport.app()).getAll()) {
            names.add(city.cityName);
        }
        return names;
    }

    private static View row(RecyclerView list, int position, int viewId) {
        // Measuring the list and laying it out at 1080x1920 makes RecyclerView create its row
        // views; the child index is taken as the adapter position, which holds while the list is
        // not scrolled.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position).findViewById(viewId);
    }

    private static String cityName(CityManagerActivity manager, int position) {
        return ((TextView) row(manager.cityList, position, R.id.adapter_cities_tv_city_name)).getText().toString();
    }

    private static int shownPage(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.adapter_weather_vp)).getCurrentItem();
    }
}
