/*
 * Timer task that reports a failed location fix when it fires. It posts to the activity's root
 * view, so showing the dialog, resetting App.isLocating and hiding the progress view all run on
 * the UI thread.
 */
package app.main;

import android.view.View;

import com.android.weather.App;
import com.android.weather.MainActivity;

import java.util.TimerTask;

public class LocationFailTask extends TimerTask {

    public final MainActivity activity;

    public LocationFailTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.rootLayout.post(() -> {
            MainActivity.showLocationFailDialog(activity);
            App.isLocating = false;
            activity.waitProgress.setVisibility(View.GONE);
        });
    }
}
