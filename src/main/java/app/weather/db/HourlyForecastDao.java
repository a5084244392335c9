/*
 * Keeps hour-by-hour forecasts in the hoursForecasts table and turns rows back into HourlyForecast
 * objects by column position. getInstance creates the single DAO and stores the shared
 * WeatherDatabase helper that all other methods open the database through, so it must be called
 * first. insertAll saves a list inside one transaction. getLatest and getRecent fetch a city's
 * rows ordered by descending id, and the delete methods remove rows by city or by language.
 */
package app.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import weather.callback.ForecastModel;
import weather.location.WeatherDatabase;
import weather.model.HourlyForecast;

import java.util.ArrayList;
import java.util.List;

public class HourlyForecastDao implements ForecastModel<HourlyForecast> {
	
	/**
	 * Shared instance; within this class it is assigned only by getInstance.
	 */
	public static HourlyForecastDao instance;
	/**
	 * Static helper used by every method to open the database; it is set in getInstance.
	 */
	public static WeatherDatabase dbHelper;
	
	public void insertAll(List<HourlyForecast> list) {
		// Opened before the null check, so a null list opens the database without writing.
		SQLiteDatabase db = dbHelper.openDatabase();
		if(list != null){
			// One transaction covers the batch. A failed insert returns -1 instead of throwing, so
			// only that row is missing after the commit.
			db.beginTransaction();
			for(HourlyForecast hourlyForecast : list) {
				ContentValues cv = new ContentValues();
				cv.put("cityName", hourlyForecast.cityName);
				cv.put("updateTime", hourlyForecast.updateTime);
				cv.put("hour", hourlyForecast.hour);
				cv.put("rainProbability", hourlyForecast.rainProbability);
				cv.put("iconPhrase", hourlyForecast.iconPhrase);
				cv.put("temperature", hourlyForecast.temperature);
				cv.put("weatherIcon", hourlyForecast.weatherIcon);
				cv.put("mobileLink", hourlyForecast.mobileLink);
				cv.put("language", hourlyForecast.language);
				db.insert("hoursForecasts", null, cv);
			}
			// Required for endTransaction to commit rather than roll back.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public HourlyForecast getLatest(String cityName) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Descending id with limit 1 selects the newest hourly row stored for the city.
		Cursor cursor = db.rawQuery("select * from hoursForecasts where cityName=? order by id desc limit 1", new String[] {String.valueOf(cityName)});
		// Returned as-is when nothing matches, so callers get default field values, never null.
		HourlyForecast hourlyForecast = new HourlyForecast();
		while(cursor.moveToNext()){
			hourlyForecast.cityName = cursor.getString(1);
			hourlyForecast.updateTime = cursor.getString(2);
			hourlyForecast.hour = cursor.getString(3);
			hourlyForecast.rainProbability = cursor.getInt(4);
			hourlyForecast.iconPhrase = cursor.getString(5);
			hourlyForecast.temperature = cursor.getInt(6);
			hourlyForecast.mobileLink = cursor.getString(7);
			hourlyForecast.weatherIcon = cursor.getInt(8);
			hourlyForecast.language = cursor.getString(9);
		}
		cursor.close();
		return hourlyForecast;
	}

	public List<HourlyForecast> getRecent(String cityName, int number) {
		SQLiteDatabase db = dbHelper.openDatabase();
		List<HourlyForecast> list = new ArrayList<>();
		// With number = 24, up to 24 rows come back, newest id first; with 0 the list is empty.
		Cursor cursor = db.rawQuery("select * from hoursForecasts where cityName=? order by id desc limit " + number, new String[] {String.valueOf(cityName)});
		while(cursor.moveToNext()){
			HourlyForecast hourlyForecast = new HourlyForecast();
			hourlyForecast.cityName = cursor.getString(1);
			hourlyForecast.updateTime = cursor.getString(2);
			hourlyForecast.hour = cursor.getString(3);
			hourlyForecast.rainProbability = cursor.getInt(4);
			hourlyForecast.iconPhrase = cursor.getString(5);
			hourlyForecast.temperature = cursor.getInt(6);
			hourlyForecast.mobileLink = cursor.getString(7);
			hourlyForecast.weatherIcon = cursor.getInt(8);
			hourlyForecast.language = cursor.getString(9);
			list.add(hourlyForecast);
		}
		cursor.close();
		return list;
	}

	/**
	 * Synchronized so the instance is created once even under concurrent first calls; later
	 * contexts are ignored.
	 */
	public synchronized static HourlyForecastDao getInstance(Context context) {
		if(instance == null) {
			instance = new HourlyForecastDao();
			// The helper comes from WeatherDatabase.getInstance, the same call CloseDatabaseTask uses to
			// close the database.
			dbHelper = WeatherDatabase.getInstance(context);
		}
		return instance;
	}

	public void deleteByCity(String cityName, String language) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Removes every row stored for the city.
		db.delete("hoursForecasts", "cityName=?", new String[] {cityName});
	}

	public boolean deleteByLanguage(String language) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// True only when the delete removed at least one row.
		int aff = db.delete("hoursForecasts", "language=?", new String[] {language});
		if(aff == 0) {
			return false;
		}
		return true;
	}

}
