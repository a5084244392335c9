package app.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

public class WeatherReceiver extends BroadcastReceiver {
	
	/**
	 * Static, like the flag below, so every receiver instance reschedules on the same timer.
	 */
	public static Timer timer = new Timer();
	public static boolean firstReceive = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(firstReceive) {
			// The delay is 10 * 1000 = 10,000 ms.
			timer.schedule(new CloseDatabaseTask(this, context), 10 * 1000);
			firstReceive = false;
		} else {
			// restart the delay so that only the last of several quick broadcasts runs the task
			timer.cancel();
			// A cancelled Timer throws IllegalStateException on schedule, so a fresh one replaces
			// it.
			timer = new Timer();
			timer.schedule(new CloseDatabaseTask(this, context), 10 * 1000);
		}
	}

}
