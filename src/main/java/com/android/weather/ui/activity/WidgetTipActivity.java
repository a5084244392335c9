/*
 * Widget tip screen that starts loading an interstitial ad once its views are set up. The ad unit
 * id comes from resources, and a WidgetTipTask holding this activity and the ad is set as the ad
 * listener.
 */
package com.android.weather.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.ui.action.WidgetTipTask;

import com.air.weather.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class WidgetTipActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_widget_tip;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //load interAd
        InterstitialAd interAd = new InterstitialAd(this);
        interAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad object and request are built each time initView runs.
        interAd.loadAd(adRequest);

        interAd.setAdListener(new WidgetTipTask(this, interAd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon just closes the screen.
            case R.id.widget_tip_iv_back:
                finish();
                break;
        }
    }
}
