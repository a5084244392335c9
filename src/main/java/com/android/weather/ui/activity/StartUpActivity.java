/*
 * Splash screen that runs StartupJumpTask on a Timer thread two seconds after its views are set
 * up.
 */
package com.android.weather.ui.activity;

import android.os.Bundle;

import app.ui.action.StartupJumpTask;

import com.air.weather.R;

import java.util.Timer;

public class StartUpActivity extends BaseActivity {

    public Timer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_up;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        timer = new Timer();
        timer.schedule(new StartupJumpTask(this), 2000);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the task if it has not run yet, so nothing fires after the screen is
        // gone.
        timer.cancel();
    }
}
