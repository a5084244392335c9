/*
 * Persists multi-day forecast entries in the dailyForecasts table and maps them back to
 * DailyForecast objects by column position. getInstance creates the single shared DAO along with
 * its static WeatherDatabase helper. Every other method opens its connection through that helper,
 * so getInstance must be called before any of them. insertAll adds a whole list in one
 * transaction. getLatest returns one row for a city and getRecent the rows with the highest ids,
 * while deleteByCity and deleteByLanguage clear stored entries.
 */
package app.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import weather.callback.ForecastModel;
import weather.location.WeatherDatabase;
import weather.model.DailyForecast;

import java.util.ArrayList;
import java.util.List;

public class DailyForecastDao implements ForecastModel<DailyForecast> {
	
	/**
	 * Process-wide instance; within this class it is assigned only by getInstance.
	 */
	public static DailyForecastDao instance;
	/**
	 * Helper through which every method opens the database; it is set alongside instance on the
	 * first getInstance call.
	 */
	public static WeatherDatabase dbHelper;
	

	public void insertAll(List<DailyForecast> list) {
		// The database is opened before the null check, so a null list still opens it but writes
		// nothing.
		SQLiteDatabase db = dbHelper.openDatabase();
		if(list != null) {
			// All rows share one transaction. A row whose insert fails returns -1 without throwing
			// and is skipped, while the others are still committed.
			db.beginTransaction();
			for(DailyForecast dailyForecast : list) {
				ContentValues cv = new ContentValues();
				cv.put("cityName", dailyForecast.cityName);
				cv.put("updateTime", dailyForecast.updateTime);
				cv.put("dayIconLevel", dailyForecast.dayIconLevel);
				cv.put("nightIconLevel", dailyForecast.nightIconLevel);
				cv.put("minTemperature", dailyForecast.minTemperature);
				cv.put("maxTemperature", dailyForecast.maxTemperature);
				cv.put("dayWindSpeed", dailyForecast.dayWindSpeed);
				cv.put("nightWindSpeed", dailyForecast.nightWindSpeed);
				cv.put("weatherDescribe", dailyForecast.weatherDescribe);
				cv.put("date", dailyForecast.date);
				cv.put("dayWindDirection", dailyForecast.dayWindDirection);
				cv.put("nightWindDirection", dailyForecast.nightWindDirection);
				cv.put("dayLongPhrase", dailyForecast.dayLongPhrase);
				cv.put("nightLongPhrase", dailyForecast.nightLongPhrase);
				cv.put("mobileLink", dailyForecast.mobileLink);
				cv.put("language", dailyForecast.language);
				db.insert("dailyForecasts", null, cv);
			}
			// Without marking success, endTransaction would roll back every row inserted above.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public DailyForecast getLatest(String cityName) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// limit 1 keeps at most one row, so the loop body runs at most once. String.valueOf makes
		// a null cityName match the text "null".
		Cursor cursor = db.rawQuery("select * from dailyForecasts where cityName=? order by id limit 1", new String[] {String.valueOf(cityName)});
		// Built before reading, so a city with no stored rows yields a DailyForecast with default
		// values instead of null.
		DailyForecast dailyForecast = new DailyForecast();
		while(cursor.moveToNext()) {
			dailyForecast.cityName = cursor.getString(1);
			dailyForecast.updateTime = cursor.getString(2);
			dailyForecast.dayIconLevel = cursor.getInt(3);
			dailyForecast.nightIconLevel = cursor.getInt(4);
			dailyForecast.minTemperature = cursor.getInt(5);
			dailyForecast.maxTemperature = cursor.getInt(6);
			dailyForecast.dayWindSpeed = cursor.getDouble(7);
			dailyForecast.nightWindSpeed = cursor.getDouble(8);
			dailyForecast.weatherDescribe = cursor.getString(9);
			dailyForecast.date = cursor.getString(10);
			dailyForecast.dayWindDirection = cursor.getString(11);
			dailyForecast.nightWindDirection = cursor.getString(12);
			dailyForecast.dayLongPhrase = cursor.getString(13);
			dailyForecast.mobileLink = cursor.getString(14);
			dailyForecast.nightLongPhrase = cursor.getString(15);
			dailyForecast.language = cursor.getString(16);
		}
		cursor.close();
		return dailyForecast;
	}

	public List<DailyForecast> getRecent(String cityName, int number) {
		SQLiteDatabase db = dbHelper.openDatabase();
		List<DailyForecast> list = new ArrayList<>();
		// For number = 7 the statement ends in "limit 7" and returns up to seven rows, highest id
		// first. In SQLite a negative limit means no upper bound, so every row for the city comes
		// back.
		Cursor cursor = db.rawQuery("select * from dailyForecasts where cityName=? order by id desc limit " + number, new String[] {String.valueOf(cityName)});
		while(cursor.moveToNext()) {
			DailyForecast dailyForecast = new DailyForecast();
			dailyForecast.cityName = cursor.getString(1);
			dailyForecast.updateTime = cursor.getString(2);
			dailyForecast.dayIconLevel = cursor.getInt(3);
			dailyForecast.nightIconLevel = cursor.getInt(4);
			dailyForecast.minTemperature = cursor.getInt(5);
			dailyForecast.maxTemperature = cursor.getInt(6);
			dailyForecast.dayWindSpeed = cursor.getDouble(7);
			dailyForecast.nightWindSpeed = cursor.getDouble(8);
			dailyForecast.weatherDescribe = cursor.getString(9);
			dailyForecast.date = cursor.getString(10);
			dailyForecast.dayWindDirection = cursor.getString(11);
			dailyForecast.nightWindDirection = cursor.getString(12);
			dailyForecast.dayLongPhrase = cursor.getString(13);
			dailyForecast.mobileLink = cursor.getString(14);
			dailyForecast.nightLongPhrase = cursor.getString(15);
			dailyForecast.language = cursor.getString(16);
			list.add(dailyForecast);
		}
		cursor.close();
		return list;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; the helper is built from the
	 * first caller's context only.
	 */
	public synchronized static DailyForecastDao getInstance(Context context) {
		if(instance == null) {
			instance = new DailyForecastDao();
			dbHelper = new WeatherDatabase(context);
		}
		return instance;
	}

	public void deleteByCity(String cityName, String language) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Every row whose cityName matches is deleted.
		db.delete("dailyForecasts", "cityName=?", new String[] {cityName});
	}

	public boolean deleteByLanguage(String language) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// aff counts deleted rows; the method reports true only if at least one row carried that
		// language.
		int aff = db.delete("dailyForecasts", "language=?", new String[] {language});
		if(aff == 0) {
			return false;
		}
		return true;
	}
	
}
