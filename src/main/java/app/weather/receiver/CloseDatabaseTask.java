/*
 * A timer task that, when it fires on the Timer's background thread, closes the shared database
 * from WeatherDatabase.getInstance using the stored context.
 */
package app.weather.receiver;

import android.content.Context;

import weather.location.WeatherDatabase;

import java.util.TimerTask;

public class CloseDatabaseTask extends TimerTask {
	
	public final Context context;
	
	public CloseDatabaseTask(WeatherReceiver weatherReceiver, Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public void run() {
		WeatherDatabase.getInstance(context).closeDatabase();
	}
	
}
