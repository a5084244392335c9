/*
 * Assembles a ReportBean that describes the device and the app's usage context. buildReport fills
 * the device part through fillDevice. It then reads city, country and coordinates from the
 * "weatherData" preference store and checks for Wi-Fi to fill the UserTrack part. fillReport adds
 * only the device part, to a bean the caller supplies. The device part is either one device id
 * taken from App or a set of values collected from the system.
 */
package app.core;

import app.core.util.net.http.NetworkUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import weather.location.PreferenceStore;

import com.air.weather.R;
import com.android.weather.App;
import com.android.weather.bean.ReportBean;

import java.io.File;
import java.util.Locale;

public class ReportBuilder {

	public Context context;
	public PreferenceStore cache;

	public ReportBuilder(Context context) {
		cache = new PreferenceStore(context, "weatherData");
		this.context = context;
	}

	/**
	 * The caller's bean is reused, so any UserTrack already on it is kept.
	 */
	public ReportBean fillReport(ReportBean reportBean){
		fillDevice(reportBean);
		return reportBean;
	}
	
	/** 创建上报BEAN */
	public ReportBean buildReport() {
		
		ReportBean reportBean = new ReportBean();
	    fillDevice(reportBean);
        
		// City and country default to the text "null" and the coordinates to "0". Stored
		// coordinates must parse as doubles, e.g. "31.23" gives 31.23, or Double.valueOf throws
		// NumberFormatException.
		ReportBean.UserTrack userTrack = new ReportBean.UserTrack();
		// 应用名字
		userTrack.setAppName(context.getResources().getString(R.string.app_name));
		// 应用版本
        userTrack.setAppVersion(NetworkUtils.getVersionLevel(context));
        // 应用渠道号
        userTrack.setChannelID("air");
		// 城市名字
		userTrack.setCity((String)cache.get("cityName", "null"));
		// 城市国家
		userTrack.setCountry((String)cache.get("country", "null"));
		// 语言
		userTrack.setLanguage(Locale.getDefault().getLanguage());
		// 纬度
        userTrack.setLatitude(Double.valueOf((String) cache.get("latitude", "0")));
        // 经度
        userTrack.setLongitude(Double.valueOf((String) cache.get("longitude", "0")));
		// 是否wifi状态下
		ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = connect.getActiveNetworkInfo();
        // With no active network, the flag is also "false".
        if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			userTrack.setWIFI("true");
		} else {
			userTrack.setWIFI("false");
		}
		reportBean.setUserTrack(userTrack);

		return reportBean;
	}



	/** 获取内存总大小 */
	public String getTotalMemory() {
		// totalMem is the total RAM in bytes, and formatFileSize turns it into a readable size
		// string.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		long totalMemory = memoryInfo.totalMem;
		return Formatter.formatFileSize(context, totalMemory);
	}
	
	/** 填充device */
	public ReportBean fillDevice(ReportBean reportBean) {
		// 设备
        ReportBean.Device device = new ReportBean.Device();
        // A non-empty device id from App replaces the whole device block; otherwise each field
        // is collected here.
        if (TextUtils.isEmpty(App.getDeviceInfo())) {
            // This branch is reached only when App's device id is null or empty, so each call sets
            // either this Device block or the id, never both.
            @SuppressLint({"NewApi", "LocalSuppress"}) String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            device.setAndroidID(androidId);
            // 品牌+模型
            device.setDeviceType(Build.BRAND + "-" + Build.MODEL);
            // RAM和ROM
            try {
                // The value is stored as the RAM size, a plus sign, then the storage size; if
                // building it throws, the catch records the RAM size alone.
                device.setRomRam(getTotalMemory() + "+" + getStorageInfo());
            } catch(Exception e) {       
                device.setRomRam(getTotalMemory());
            }
            String sim = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            device.setOperator(sim);
            device.setOSVersion(Build.VERSION.RELEASE);
            device.setPlatform("Android");
            reportBean.setDevice(device);
        } else {
            reportBean.setDeviceID(App.getDeviceInfo());
        }
        
		return reportBean;
	}

	/** 获取外部存储总大小，无SD卡时返回null */
	private  String getStorageInfo(){
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long blockCount = stat.getBlockCountLong();
			// This is total capacity, not free space: e.g. 1,000,000 blocks of 4096 bytes give
			// 4,096,000,000 bytes before formatting.
			return Formatter.formatFileSize(context,blockCount*blockSize);
		}catch (Exception e){
            Log.i("ReportUtils","NO SD CARD");
        }
		return null;
	}

}
