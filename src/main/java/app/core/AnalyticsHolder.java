/*
 * Static holders for a Firebase Analytics handle and a shared instance, both null until assigned.
 */
package app.core;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHolder {

	//Firebase数据统计
	public static FirebaseAnalytics firebaseAnalytics;

	public static AnalyticsHolder instance;
}
