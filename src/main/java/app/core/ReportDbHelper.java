/*
 * Creates the local "weatherApp" SQLite database at version 1, with one reports table whose text
 * columns match the UserTrack values that ReportBuilder fills.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于存储 备份上报信息数据库 sqlite帮助类
 * 
 */
public class ReportDbHelper extends SQLiteOpenHelper {

	public ReportDbHelper(Context context) {
		super(context, "weatherApp", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTable = "create table reports(" + "id integer primary key autoincrement," + "appVersion text," + "language text,"
				+ "wifi text," + "channelId text," + "city text," + "country text," + "longitude text,"
				+ "latitude text," + "appName text" + ")";
		db.execSQL(createTable);
	}

	/**
	 * The method is empty, so raising the version leaves an existing reports table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
