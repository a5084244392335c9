/*
 * Ad listener that shows a dialog holding the given view once an ad has loaded; if the ad never
 * loads, this class shows nothing.
 */
package app.main;

import android.app.AlertDialog;
import android.view.View;

import com.android.weather.MainActivity;
import com.google.android.gms.ads.AdListener;

public class ShowDialogTask extends AdListener {

    public final View dialogView;
    public final AlertDialog.Builder dialogBuilder;

    public ShowDialogTask(MainActivity activity, AlertDialog.Builder builder, View view) {
        this.dialogBuilder = builder;
        this.dialogView = view;
    }

    @Override
    public void onAdLoaded() {
        dialogBuilder.setView(dialogView);
        dialogBuilder.create().show();
    }
}
