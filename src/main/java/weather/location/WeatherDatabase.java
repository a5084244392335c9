/*
 * Opens the SQLite store of current conditions, daily and hourly forecasts, and location keys
 * through one process-wide instance. getInstance builds it lazily with double-checked locking on
 * the volatile field. Construction registers a WeatherReceiver for a broadcast action, and each
 * openDatabase call opens the writable database and then sends that same action. onCreate builds
 * the version 3 schema in full by replaying the steps onUpgrade applies for versions 1 and 2, so
 * new and upgraded databases end up with the same tables and columns.
 */
package weather.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.weather.receiver.WeatherReceiver;

public class WeatherDatabase extends SQLiteOpenHelper{
    public WeatherDatabase(Context context) {
        // Version 3 is where onUpgrade's steps lead; raising it needs a matching case in both
        // loops.
        super(context, "weatherData", null, 3);
        this.context = context;
        closeReceiver = new WeatherReceiver();
        final IntentFilter intentFilter = new IntentFilter("com.android.weather.closeDataBase");
        context.registerReceiver(closeReceiver, intentFilter);
    }

    public static volatile WeatherDatabase instance = null;

    public Context context;

    public SQLiteDatabase database;

    public WeatherReceiver closeReceiver;

    /**
     * The first caller's context is kept, and its receiver is registered; later calls get the same
     * instance whatever context they pass.
     */
    public static WeatherDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherDatabase.class) {
                if (instance == null) {
                    instance = new WeatherDatabase(context);
                }
            }
        }
        return instance;
    }

    public synchronized void closeDatabase() {
        // openDatabase must have run first, since database starts null.
        database.close();
    }

    public synchronized SQLiteDatabase openDatabase() {
        // The first getWritableDatabase call creates or migrates the file, which runs onCreate or
        // onUpgrade.
        database = instance.getWritableDatabase();
        context.sendBroadcast(new Intent("com.android.weather.closeDataBase"));
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table dailyForecasts("
                + "id integer primary key autoincrement,"
                + "cityName text,"
                + "updateTime date,"
                + "dayIconLevel integer,"
                + "nightIconLevel integer,"
                + "minTemperature integer,"
                + "maxTemperature integer,"
                + "dayWindSpeed double,"
                + "nightWindSpeed double,"
                + "weatherDescribe text,"
                + "date text,"
                + "dayWindDirection text,"
                + "nightWindDirection text,"
                + "dayLongPhrase text,"
                + "mobileLink text,"
                + "nightLongPhrase text)");
        db.execSQL("create table currentCondition("
                + "id integer primary key autoincrement,"
                + "cityName text,"
                + "updateTime date,"
                + "weatherDescribe text,"
                + "windDirection text,"
                + "ultravioletRaysDescribe text,"
                + "humidity integer,"
                + "pressure integer,"
                + "temperature integer,"
                + "UVIndex integer,"
                + "mobileLink text,"
                + "windSpeed double)");
        db.execSQL("create table hoursForecasts("
                + "id integer primary key autoincrement,"
                + "cityName text,"
                + "updateTime date,"
                + "hour date,"
                + "rainProbability integer,"
                + "iconPhrase text,"
                + "temperature integer,"
                + "mobileLink text,"
                + "weatherIcon integer)");
        // Runs i = 1, then i = 2, adding the language columns and the locationKeys table, so a new
        // database matches one upgraded from version 1.
        for (int i = 1; i < 3; i++) {
            switch (i) {
                case 1:
                    db.execSQL("alter table currentCondition add column language text");
                    break;
                case 2:
                    db.execSQL("alter table dailyForecasts add column language text");
                    db.execSQL("alter table hoursForecasts add column language text");
                    db.execSQL("create table locationKeys (id integer primary key autoincrement," +
                            "cityName text," +
                            "locationKey text," +
                            "language text)");
                    break;
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step i moves the schema from version i to i + 1. From 1 to 3, cases 1 and 2 run; from 2
        // to 3, only case 2 runs.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:
                    db.execSQL("alter table currentCondition add column language text");
                    break;
                case 2:
                    db.execSQL("alter table dailyForecasts add column language text");
                    db.execSQL("alter table hoursForecasts add column language text");
                    db.execSQL("create table locationKeys (id integer primary key autoincrement," +
                            "cityName text," +
                            "locationKey text," +
                            "language text)");
                    break;
            }
        }
    }
}
