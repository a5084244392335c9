/*
 * Stores and reads current-weather snapshots in the currentCondition table, mapping each row to a
 * CurrentCondition by column position. getInstance builds the single shared DAO and the static
 * WeatherDatabase helper. Every other method opens its connection through that helper, so
 * getInstance has to run first. insertAll writes a batch in one transaction. getLatest and
 * getRecent read a city's rows newest-first by id, and the two delete methods remove rows by city
 * and language or by language alone.
 */
package app.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import weather.callback.ForecastModel;
import weather.location.WeatherDatabase;
import weather.model.CurrentCondition;

import java.util.ArrayList;
import java.util.List;

public class CurrentConditionDao implements ForecastModel<CurrentCondition> {
	
	/**
	 * Shared by all callers; within this class it is assigned only in getInstance.
	 */
	public static CurrentConditionDao instance;
	/**
	 * Helper that every query and write opens its database through; it is set together with
	 * instance on the first getInstance call.
	 */
	public static WeatherDatabase dbHelper;
	
	public void insertAll(List<CurrentCondition> list) {
		// The database is opened even when list is null, which then does nothing more; an empty
		// list commits an empty transaction.
		SQLiteDatabase db = dbHelper.openDatabase();
		if(list != null) {
			// The whole batch goes into one transaction. SQLiteDatabase.insert signals a failed
			// row by returning -1 rather than throwing, so that row is skipped and the rest still
			// commit.
			db.beginTransaction();
			for(CurrentCondition cc : list) {
				ContentValues cv = new ContentValues();
				cv.put("cityName", cc.cityName);
				cv.put("updateTime", cc.updateTime);
				cv.put("weatherDescribe", cc.weatherDescribe);
				cv.put("windDirection", cc.windDirection);
				cv.put("ultravioletRaysDescribe", cc.ultravioletRaysDescribe);
				cv.put("humidity", cc.humidity);
				cv.put("pressure", cc.pressure);
				cv.put("temperature", cc.temperature);
				cv.put("windSpeed", cc.windSpeed);
				cv.put("UVIndex", cc.uvIndex);
				cv.put("mobileLink", cc.mobileLink);
				cv.put("language", cc.language);
				db.insert("currentCondition", null, cv);
			}
			// Marking success is what makes endTransaction commit; without it the batch would be
			// rolled back.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public CurrentCondition getLatest(String cityName) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Ordering by id descending with limit 1 picks the most recently inserted row for the
		// city. String.valueOf turns a null cityName into the text "null".
		Cursor cursor = db.rawQuery("select * from currentCondition where cityName=? order by id desc limit 1", new String[] {String.valueOf(cityName)});
		// Created before the loop, so when no row matches, the caller gets a CurrentCondition with
		// default field values rather than null.
		CurrentCondition currentCondition = new CurrentCondition();
		while(cursor.moveToNext()) {
			currentCondition.cityName = cursor.getString(1);
			currentCondition.updateTime = cursor.getString(2);
			currentCondition.weatherDescribe = cursor.getString(3);
			currentCondition.windDirection = cursor.getString(4);
			currentCondition.ultravioletRaysDescribe = cursor.getString(5);
			currentCondition.humidity = cursor.getInt(6);
			currentCondition.pressure = cursor.getInt(7);
			currentCondition.temperature = cursor.getInt(8);
			currentCondition.uvIndex = cursor.getInt(9);
			currentCondition.mobileLink = cursor.getString(10);
			currentCondition.windSpeed = cursor.getDouble(11);
			currentCondition.language = cursor.getString(12);
		}		
		cursor.close();
		return currentCondition;
	}

	public List<CurrentCondition> getRecent(String cityName, int number) {
		SQLiteDatabase db = dbHelper.openDatabase();
		List<CurrentCondition> list = new ArrayList<>();
		// number is an int, so the concatenation adds only digits; number = 3 returns up to three
		// rows, newest first, and 0 returns an empty list.
		Cursor cursor = db.rawQuery("select * from currentCondition where cityName=? order by id desc limit " + number, new String[] {String.valueOf(cityName)});
		while(cursor.moveToNext()) {
			CurrentCondition currentCondition = new CurrentCondition();
			currentCondition.cityName = cursor.getString(1);
			currentCondition.updateTime = cursor.getString(2);
			currentCondition.weatherDescribe = cursor.getString(3);
			currentCondition.windDirection = cursor.getString(4);
			currentCondition.ultravioletRaysDescribe = cursor.getString(5);
			currentCondition.humidity = cursor.getInt(6);
			currentCondition.pressure = cursor.getInt(7);
			currentCondition.temperature = cursor.getInt(8);
			currentCondition.uvIndex = cursor.getInt(9);
			currentCondition.mobileLink = cursor.getString(10);
			currentCondition.windSpeed = cursor.getDouble(11);
			currentCondition.language = cursor.getString(12);
			list.add(currentCondition);
		}
		cursor.close();
		return list;
	}

	/**
	 * Synchronized so two threads cannot both create the instance; only the first call's context
	 * builds the helper, and later contexts are ignored.
	 */
	public synchronized static CurrentConditionDao getInstance(Context context) {
		if(instance == null) {
			instance = new CurrentConditionDao();
			dbHelper = new WeatherDatabase(context);
		}
		return instance;
	}

	public void deleteByCityAndLanguage(String cityName, String language) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Only rows matching both city and language are removed, so the same city's rows in other
		// languages remain.
		db.delete("currentCondition", "cityName=? and language=?", new String[] {cityName, language});
	}

	public boolean deleteByLanguage(String language) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// aff is the number of deleted rows, so the result is true only if at least one row with
		// that language existed.
		int aff = db.delete("currentCondition", "language=?", new String[] {language});
		if(aff == 0) {
			return false;
		}
		return true;
	}

}
