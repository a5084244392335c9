/*
 * Maps city names to location keys per language in the locationKeys table. The single DAO from
 * getInstance holds the static WeatherDatabase helper, and each method opens the database through
 * that helper. insert stores one mapping, and getAll reads them all back. hasLocationKey checks
 * whether a key or city is already stored, and the delete methods remove mappings by city or by
 * language.
 */
package app.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import weather.callback.ForecastModel;
import weather.location.WeatherDatabase;
import weather.model.LocationData;

import java.util.ArrayList;
import java.util.List;

public class LocationKeyDao implements ForecastModel<LocationData> {
	
	/**
	 * Shared instance; within this class it is assigned only in getInstance.
	 */
	public static LocationKeyDao instance;
	public static WeatherDatabase dbHelper;
	
	public void insert(LocationData locationData) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// A null locationData is ignored, but the database has already been opened above.
		if (locationData != null) {
			ContentValues cv = new ContentValues();
			cv.put("cityName", locationData.cityName);
			cv.put("locationKey", locationData.locationKey);
			cv.put("language", locationData.language);
			db.insert("locationKeys", null, cv);
		}
	}
	
	public List<LocationData> getAll() {
		SQLiteDatabase db = dbHelper.openDatabase();
		// No filter, so rows of every language are returned; an empty table yields an empty list.
		Cursor cursor = db.rawQuery("select * from locationKeys", null);
		List<LocationData> list = new ArrayList<>();
		while(cursor.moveToNext()) {
			LocationData locationData = new LocationData();
			locationData.cityName = cursor.getString(1);
			locationData.locationKey = cursor.getString(2);
			locationData.language = cursor.getString(3);
			list.add(locationData);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Synchronized so only one instance and helper are created; the first caller's context wins.
	 */
	public synchronized static LocationKeyDao getInstance(Context context) {
		if(instance == null) {
			instance = new LocationKeyDao();
			// The helper comes from WeatherDatabase.getInstance, the same call CloseDatabaseTask uses to
			// close the database.
			dbHelper = WeatherDatabase.getInstance(context);
		}
		return instance;
	}

	public void deleteByCity(String cityName) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Deletes every mapping for that city name in all languages.
		db.delete("locationKeys", "cityName=?", new String[] {cityName});
	}

	// true if a row matches the location key or the city name
	public boolean hasLocationKey(String locationKey, String cityName) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Two separate queries, one per column; their counts are added, so a hit in either one is
		// enough. String.valueOf turns a null argument into the text "null".
		Cursor cursorOne = db.rawQuery("select * from locationKeys where locationKey =?", new String[] {String.valueOf(locationKey)});
		Cursor cursorTwo = db.rawQuery("select * from locationKeys where cityName =?", new String[] {String.valueOf(cityName)});
		boolean flag = false;
		int number = 0;
		while(cursorOne.moveToNext()) {
			String locKey = cursorOne.getString(1);
			if(!"".equals(locKey)) {
				number++;
			}
		}
		while(cursorTwo.moveToNext()) {
			String locKey = cursorTwo.getString(1);
			if(!"".equals(locKey)) {
				number++;
			}
		}
		
		if(number > 0) {
			flag = true;
		}
		// Both cursors stay open through the counting and are closed only here, before returning.
		cursorOne.close();
		cursorTwo.close();
		return flag;
	}

	public boolean deleteByLanguage(String language) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Returns true only if at least one row in that language was deleted.
		int aff = db.delete("locationKeys", "language=?", new String[] {language});
		if(aff == 0) {
			return false;
		}
		return true;
	}
	
}
