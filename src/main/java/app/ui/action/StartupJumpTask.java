/*
 * Timer task that leaves the startup screen and opens MainActivity.
 */
package app.ui.action;

import android.content.Intent;

import com.android.weather.MainActivity;
import com.android.weather.ui.activity.StartUpActivity;

import java.util.TimerTask;

public class StartupJumpTask extends TimerTask {
	
    /* 启动页Activity */
	public final StartUpActivity activity;
	
	public StartupJumpTask(StartUpActivity activity) {
		this.activity = activity;
	}

    /** 跳转主页*/
	@Override
	public void run() {
		// 跳转主页
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing the startup activity removes it from the back stack, so Back from the main
		// screen does not return to it.
		activity.finish();
	}
}
