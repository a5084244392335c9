/*
 * Tests the weather data layer directly: WeatherFetchTask reading through WeatherRepository's
 * SQLite stores, the callbacks that parse server answers, location-key lookup, a column-by-column
 * round trip of each model through its DAO, the database upgrade from version 1, and how the day
 * and hour adapters format temperatures. fetch() runs a task on the test thread and returns what
 * it delivered, so freshness and storage rules can be checked right after. The reflection helpers
 * give every public field a distinct value and compare models as name-sorted maps, while schema()
 * reduces a database to its tables' column names and types.
 */
package com.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.air.weather.R;
import com.android.weather.adapter.DayAdapter;
import com.android.weather.adapter.HourAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import android.widget.TextView;
import app.core.util.net.http.NetworkUtils;
import app.weather.db.CurrentConditionDao;
import app.weather.db.DailyForecastDao;
import app.weather.db.HourlyForecastDao;
import app.weather.db.LocationKeyDao;
import weather.data.CurrentConditionCallback;
import weather.data.WeatherFetchTask;
import weather.data.WeatherRepository;
import weather.location.CityLookupHandler;
import weather.location.CityLookupTask;
import weather.location.WeatherDatabase;
import weather.location.WeatherLocator;
import weather.model.CurrentCondition;
import weather.model.DailyForecast;
import weather.model.HourlyForecast;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    private WeatherRepository repository;

    @Before
    public void setUp() {
        HostSupport.start();
        repository = new WeatherRepository(HostSupport.app());
    }

    /**
     * run() is called on the test thread and the list is read as soon as it returns, so the tests
     * rely on the task delivering within run(); if nothing is delivered, the list is empty.
     */
    private List fetch(String dataType) {
        List<Object> result = new ArrayList<>();
        new WeatherFetchTask(repository, dataType, "Paris", "en", list -> result.addAll((List) list)).run();
        return result;
    }

    @Test
    public void freshRowsComeFromSqliteAndStaleRowsAreDeletedAndFetchedAgain() throws Exception {
        // Waits out the last seconds of a minute so the test does not cross a minute boundary,
        // which at minute 59 is also the hour boundary that would make the rows dated this hour
        // stale.
        while (System.currentTimeMillis() / 1000 % 60 > 55) {
            Thread.sleep(500);
        }
        Calendar startOfHour = Calendar.getInstance();
        startOfHour.set(Calendar.MINUTE, 0);
        startOfHour.set(Calendar.SECOND, 0);
        // Start of the current hour in epoch ms; milliseconds are not cleared, so the value is
        // within one second of the hour.
        String thisHour = String.valueOf(startOfHour.getTimeInMillis());
        // Now minus 23 hours, which is one hour later than this time yesterday.
        String yesterdayAnHourLater = String.valueOf(System.currentTimeMillis() - 23 * 3600000L);
        CurrentCondition condition = new CurrentCondition();
        condition.cityName = "Paris";
        condition.weatherDescribe = "Cached";
        condition.language = "en";
        HourlyForecast hour = new HourlyForecast();
        hour.cityName = "Paris";
        hour.iconPhrase = "Cached";
        DailyForecast day = new DailyForecast();
        day.cityName = "Paris";
        day.weatherDescribe = "Cached";

        condition.updateTime = thisHour;
        hour.updateTime = thisHour;
        day.date = LocalDate.now().toString();
        repository.currentConditionStore.insertAll(Collections.singletonList(condition));
        repository.hourlyForecastStore.insertAll(Collections.singletonList(hour));
        repository.dailyForecastStore.insertAll(Collections.singletonList(day));
        // Rows dated this hour and today count as fresh, so the cached text comes back from
        // SQLite.
        assertEquals("Cached", ((CurrentCondition) fetch("get_currentCondition").get(0)).weatherDescribe);
        assertEquals("Cached", ((HourlyForecast) fetch("get_twelveHoursForecasts").get(0)).iconPhrase);
        assertEquals("Cached", ((DailyForecast) fetch("get_fiveDailyForecasts").get(0)).weatherDescribe);

        // Clearing the fresh rows leaves the stale rows inserted below as the only stored copies.
        repository.currentConditionStore.deleteByCityAndLanguage("Paris", "en");
        repository.hourlyForecastStore.deleteByCity("Paris", null);
        repository.dailyForecastStore.deleteByCity("Paris", null);
        condition.updateTime = yesterdayAnHourLater;
        hour.updateTime = yesterdayAnHourLater;
        day.date = LocalDate.now().minusDays(1).toString();
        repository.currentConditionStore.insertAll(Collections.singletonList(condition));
        repository.hourlyForecastStore.insertAll(Collections.singletonList(hour));
        repository.dailyForecastStore.insertAll(Collections.singletonList(day));
        // Stale rows are replaced by the host's answer: a new condition, 12 hours, and five days
        // starting today.
        assertEquals("Partly Sunny w/ Showers", ((CurrentCondition) fetch("get_currentCondition").get(0)).weatherDescribe);
        assertEquals(12, fetch("get_twelveHoursForecasts").size());
        assertEquals(LocalDate.now().toString(), ((DailyForecast) fetch("get_fiveDailyForecasts").get(0)).date);
        // The stores then hold 1, 12 and 5 rows; the limits 10 and 20 are above those counts, so
        // the stale rows must have been deleted rather than kept alongside.
        assertEquals(1, repository.currentConditionStore.getRecent("Paris", 10).size());
        assertEquals(12, repository.hourlyForecastStore.getRecent("Paris", 20).size());
        assertEquals(5, repository.dailyForecastStore.getRecent("Paris", 20).size());
    }

    @Test
    public void malformedConditionOrCityAnswersAreNeitherStoredNorPassedOn() {
        List<Object> delivered = new ArrayList<>();
        // The bodies tried are empty text, an empty array, and an array whose one element has only
        // WeatherText.
        for (String body : new String[]{"", "[]", "[{\"WeatherText\": \"Sunny\"}]"}) {
            new CurrentConditionCallback(repository, "Paris", delivered::add).onParsed(body, "get_currentCondition");
        }
        // None of these bodies leaves a row in currentCondition or reaches the callback.
        assertEquals(0, DatabaseUtils.queryNumEntries(WeatherDatabase.getInstance(HostSupport.app()).openDatabase(), "currentCondition"));
        assertTrue(delivered.isEmpty());
        WeatherLocator locator = new WeatherLocator(HostSupport.app(), "get_currentCity", repository, delivered::add);
        // A city answer carrying only a Key, for a lookup with an empty name, is not passed on
        // either.
        new CityLookupHandler(new CityLookupTask(locator, "", "en")).onParsed("{\"Key\": \"623\"}", "get_currentCity");
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void locationKeyIsFoundByKeyOrCityNameButNotByAnEmptyName() {
        LocationKeyDao dao = repository.locationStore;
        dao.insert(repository.createLocation("Paris", "en", "623"));
        dao.insert(repository.createLocation("", "en", "999"));
        // hasLocationKey is true when either the key or the city name matches.
        assertTrue(dao.hasLocationKey("623", "Nowhere"));
        assertTrue(dao.hasLocationKey("0", "Paris"));
        assertFalse(dao.hasLocationKey("0", "Nowhere"));
        // An empty name gives false even though a row with key 999 and an empty name is stored.
        assertFalse(dao.hasLocationKey("999", ""));
    }

    /** Gives every public field of a model a value of its own. */
    private static <T> T filled(T model) throws Exception {
        // String fields get their own name; every other field takes the next value of one shared
        // counter, int fields as is and the rest through setDouble plus 0.5, e.g. 1 then 2.5, so
        // the models are expected to hold only String, int and double fields.
        int i = 1;
        for (Field field : model.getClass().getFields()) {
            if (field.getType() == String.class) {
                field.set(model, field.getName());
            } else if (field.getType() == int.class) {
                field.setInt(model, i++);
            } else {
                field.setDouble(model, i++ + 0.5);
            }
        }
        return model;
    }

    private static TreeMap<String, Object> values(Object model) throws Exception {
        TreeMap<String, Object> values = new TreeMap<>();
        for (Field field : model.getClass().getFields()) {
            // The TreeMap keys values by field name, so the comparison does not depend on the
            // order getFields() returns.
            values.put(field.getName(), field.get(model));
        }
        return values;
    }

    @Test
    public void eachWeatherDaoReadsBackEveryColumnInPlace() throws Exception {
        // Every field holds a distinct value, so a column read into the wrong field makes the maps
        // differ.
        CurrentCondition condition = filled(new CurrentCondition());
        DailyForecast day = filled(new DailyForecast());
        HourlyForecast hour = filled(new HourlyForecast());
        CurrentConditionDao.getInstance(HostSupport.app()).insertAll(Collections.singletonList(condition));
        DailyForecastDao.getInstance(HostSupport.app()).insertAll(Collections.singletonList(day));
        HourlyForecastDao.getInstance(HostSupport.app()).insertAll(Collections.singletonList(hour));
        // The city read back is "cityName" because filled() set each String field to its own name.
        assertEquals(values(condition), values(repository.currentConditionStore.getLatest("cityName")));
        assertEquals(values(day), values(repository.dailyForecastStore.getRecent("cityName", 1).get(0)));
        assertEquals(values(hour), values(repository.hourlyForecastStore.getLatest("cityName")));
    }

    private static TreeMap<String, String> schema(SQLiteDatabase db) {
        TreeMap<String, String> schema = new TreeMap<>();
        // Keeps user tables only: names starting with android or sqlite are Android's and SQLite's
        // own.
        Cursor tables = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'android%' and name not like 'sqlite%'", null);
        while (tables.moveToNext()) {
            Cursor columns = db.rawQuery("pragma table_info(" + tables.getString(0) + ")", null);
            StringBuilder list = new StringBuilder();
            while (columns.moveToNext()) {
                list.append(columns.getString(1)).append(' ').append(columns.getString(2)).append(',');
            }
            columns.close();
            schema.put(tables.getString(0), list.toString());
        }
        tables.close();
        return schema;
    }

    @Test
    public void upgradedVersionOneDatabaseMatchesAFreshOne() {
        TreeMap<String, String> fresh = schema(WeatherDatabase.getInstance(HostSupport.app()).openDatabase());
        // Closing, deleting the file and clearing the singleton make the next getInstance() open
        // the file created below instead of the fresh database.
        WeatherDatabase.instance.close();
        HostSupport.app().deleteDatabase("weatherData");
        WeatherDatabase.instance = null;

        SQLiteDatabase old = HostSupport.app().openOrCreateDatabase("weatherData", 0, null);
        old.execSQL("create table dailyForecasts(id integer primary key autoincrement, cityName text, updateTime date,"
                + " dayIconLevel integer, nightIconLevel integer, minTemperature integer, maxTemperature integer,"
                + " dayWindSpeed double, nightWindSpeed double, weatherDescribe text, date text, dayWindDirection text,"
                + " nightWindDirection text, dayLongPhrase text, mobileLink text, nightLongPhrase text)");
        old.execSQL("create table currentCondition(id integer primary key autoincrement, cityName text, updateTime date,"
                + " weatherDescribe text, windDirection text, ultravioletRaysDescribe text, humidity integer,"
                + " pressure integer, temperature integer, UVIndex integer, mobileLink text, windSpeed double)");
        old.execSQL("create table hoursForecasts(id integer primary key autoincrement, cityName text, updateTime date,"
                + " hour date, rainProbability integer, iconPhrase text, temperature integer, mobileLink text, weatherIcon integer)");
        // Three tables in the version-1 layout, marked as version 1 so that opening through
        // WeatherDatabase runs its upgrade.
        old.setVersion(1);
        old.close();

        assertEquals(fresh, schema(WeatherDatabase.getInstance(HostSupport.app()).openDatabase()));
        // The fresh database has four tables against the old layout's three, so the upgrade must
        // also create the missing one.
        assertEquals(4, fresh.size());
    }

    private static String bound(RecyclerView.Adapter adapter) {
        // Creates a holder in a throwaway parent and binds position 0, then reads whichever
        // temperature view that adapter's row uses.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(HostSupport.app()), 0);
        adapter.onBindViewHolder(holder, 0);
        int id = adapter instanceof DayAdapter ? R.id.adapter_day_tv_temperature : R.id.adapter_hour_tv_temperature;
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void dayAndHourRowsShowCelsiusOrFahrenheit() {
        List<DailyForecast> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            DailyForecast day = new DailyForecast();
            day.date = "2026-12-1" + i;
            day.maxTemperature = 25;
            day.minTemperature = -5;
            days.add(day);
        }
        HourlyForecast hour = new HourlyForecast();
        hour.temperature = 20;
        DayAdapter dayAdapter = new DayAdapter(HostSupport.app(), days, App.weatherIcons);
        HourAdapter hourAdapter = new HourAdapter(HostSupport.app(), Collections.singletonList(hour), App.weatherIcons);

        // Celsius is the default: a day row shows max/min, and an hour row shows its one
        // temperature.
        assertEquals("25°/-5°", bound(dayAdapter));
        assertEquals("20°", bound(hourAdapter));
        // The adapters read the unit preference when binding, so the same adapters now show
        // Fahrenheit: 25 → 77, −5 → 23 and 20 → 68, from × 9/5 + 32.
        App.preferences.put("temperature_type", "F");
        assertEquals("77°/23°", bound(dayAdapter));
        assertEquals("68°", bound(hourAdapter));
        assertEquals(NetworkUtils.toFahrenheit(25), 77);
    }
}
