package com.android.weather.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.ui.action.WidgetTipTask;
import b.e.b.d.a.d_2;
import b.e.b.d.a.h_2;

import com.air.weather.R;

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
        h_2 interAd =new h_2(this);
        interAd.a(getResources().getString(R.string.admob_interstitial_id));
        d_2 adRequest=new d_2.a_2().a();
        interAd.a_5.a(adRequest.a);

        // WidgetTipTask gets this activity and the same object it is attached to.
        interAd.a(new WidgetTipTask(this,interAd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_tip_iv_back:
                finish();
                break;
        }
    }
}
