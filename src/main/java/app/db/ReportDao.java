/*
 * Stores report rows in the reports SQLite table, reads them back and deletes them by location.
 * All callers share one database connection through a counter. Each operation opens through
 * openDatabase, does its work, then calls releaseDatabase. The connection is fetched from
 * App.dbHelper on the first open and closed when the last holder releases it. getInstance hands
 * out one shared DAO, so every caller uses the same counter.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.callback.DataMarker;

import com.android.weather.App;
import com.android.weather.bean.ReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportDao implements DataMarker<ReportBean> {

    public static ReportDao instance;
    /**
     * Counts the current holders of the connection; 0 means closed. Example: two overlapping calls
     * take it to 1 and then 2, and only the release that brings it back to 0 closes the database.
     */
    public AtomicInteger openCount = new AtomicInteger();
    /**
     * Static, so it is shared by every ReportDao; each operation also reassigns it from
     * openDatabase.
     */
    public static SQLiteDatabase database;  // 数据库

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ReportDao getInstance() {
        if (instance == null) {
            instance = new ReportDao();
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 when user is null or the insert fails; the counter is released
     * in both cases. The nine columns come from the bean's UserTrack, which must be non-null.
     */
    public long insert(ReportBean user) {
        long result = -1;
        database = openDatabase();
        if (user != null) {
            ContentValues values = new ContentValues();
            values.put("appVersion", user.getUserTrack().getAppVersion());
            values.put("language", user.getUserTrack().getLanguage());
            values.put("wifi", user.getUserTrack().getWIFI());
            values.put("channelId", user.getUserTrack().getChannelID());
            values.put("city", user.getUserTrack().getCity());
            values.put("country", user.getUserTrack().getCountry());
            values.put("longitude", user.getUserTrack().getLongitude());
            values.put("latitude", user.getUserTrack().getLatitude());
            values.put("appName", user.getUserTrack().getAppName());
            result = database.insert("reports", null, values);
        }
        releaseDatabase();
        return result;
    }

    public final synchronized SQLiteDatabase openDatabase() {
        // Only the call that moves the count from 0 to 1 fetches the writable database; later
        // callers reuse the one already open.
        if (openCount.incrementAndGet() == 1) {
            database = App.dbHelper.getWritableDatabase();
        }
        return database;
    }

    public final synchronized void releaseDatabase() {
        // Closes only when the count drops to 0, so every openDatabase must be matched by exactly
        // one release.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * 获取所有保存的提交数据
     */
    public List<ReportBean> queryAll() {
        database = openDatabase();
        // Columns are read by position 1 to 9, skipping column 0, so the table's column order must
        // match the order used below.
        Cursor cursor = database.rawQuery("select * from reports", null);
        List<ReportBean> users = new ArrayList<>();
        while (cursor.moveToNext()) {
            ReportBean reportBean = new ReportBean();
            ReportBean.UserTrack track = new ReportBean.UserTrack();
            track.setAppVersion(cursor.getString(1));
            track.setLanguage(cursor.getString(2));
            track.setWIFI(cursor.getString(3));
            track.setChannelID(cursor.getString(4));
            track.setCity(cursor.getString(5));
            track.setCountry(cursor.getString(6));
            track.setLongitude(cursor.getDouble(7));
            track.setLatitude(cursor.getDouble(8));
            track.setAppName(cursor.getString(9));
            reportBean.setUserTrack(track);
            users.add(reportBean);
        }
        // The cursor is closed before releasing, because the release may close the database under
        // it.
        cursor.close();
        releaseDatabase();
        return users;
    }

    /**
     * 删除指定经纬度的上报数据
     *
     * @param latitude
     * @param longitude
     */
    public void deleteByLocation(String latitude, String longitude) {
        database = openDatabase();
        // Rows match only when the stored values equal the given strings exactly; the argument
        // array is longitude first, matching the order in the where clause.
        database.delete("reports", "longitude=? and latitude=?", new String[]{longitude, latitude});
        releaseDatabase();
    }
}
