/*
 * A static screen with no presenter, so BaseActivity skips attaching one; only the back button is
 * handled.
 */
package com.android.weather.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.air.weather.R;

/**
 * Explains when the weather data refreshes.
 */
public class DataRefreshTipActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_refresh_tip;
    }

    /**
     * Leaves presenter null; nothing is loaded.
     */
    @Override
    public void createPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.data_refresh_tip_iv_back) {
            finish();
        }
    }
}
