/*
 * Supplies the single header row of a vlayout page. The row shows the current city as its title
 * and one indicator dot for each city added. It also has news and settings buttons that start
 * activities. addCity keeps the ordered city list and a map marking only the first accepted city
 * as checked. onBindViewHolder rebuilds the dots from that state on every bind. The holder sizes a
 * spacer view to the system status bar height.
 */
package com.android.weather.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AnalyticsHolder;

import com.air.weather.R;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.android.weather.App;
import com.android.weather.ui.activity.NewsActivity;
import com.android.weather.ui.activity.SettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainHeaderAdapter extends DelegateAdapter.Adapter<MainHeaderAdapter.MyHolder> {

    public Context context;
    public LayoutHelper layoutHelper;
    public String currentCity;
    public List<String> cities;
    /**
     * Holds only the dots created by the latest bind, because it is cleared and refilled each
     * time.
     */
    public List<ImageView> pointViews;
    /**
     * Every city in cities needs an entry here, because onBindViewHolder unboxes the lookup
     * result. addCity adds the two together.
     */
    public Map<String,Boolean> cityChecked;

    public MainHeaderAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        pointViews = new ArrayList<>();
        cities = new ArrayList<>();
        cityChecked = new HashMap<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Each dot is a 15 by 15 pixel view with margins of 10 on the left, 20 on top and 10 on the
     * right. It uses the selected drawable when isChecked is true and the unselected one
     * otherwise.
     */
    public final void addPoint(LinearLayout parent, boolean isChecked){

        ImageView iv = new ImageView(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15,15);
        lp.setMargins(10,20,10,0);
        iv.setLayoutParams(lp);

        if(isChecked){
            iv.setBackgroundResource(R.drawable.select_point);
        }else {
            iv.setBackgroundResource(R.drawable.unselect_point);
        }

        pointViews.add(iv);
        parent.addView(iv);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_main_header,parent,false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        holder.titleText.setText(currentCity);

        // Old dots are removed first so that repeated binds do not stack duplicate dots.
        holder.pointsLayout.removeAllViews();
        pointViews.clear();

        for (int i = 0; i < cities.size(); i++){

            if(cityChecked.get(cities.get(i))){
                addPoint(holder.pointsLayout,true);
            }else {
                addPoint(holder.pointsLayout,false);
            }
        }

        // With one city the dots are hidden but keep their space. With none, the layout is shown
        // but empty.
        if(cities.size() == 1){
            holder.pointsLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.pointsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Duplicate or empty names are not stored, but they still become the title. For example,
     * adding "A", "B", then "A" gives cities [A, B], with only A checked and the title "A".
     * Nothing is notified here, so the change appears on the next bind.
     */
    public void addCity(String city){

        if(!cities.contains(city) && !TextUtils.isEmpty(city)){

            cities.add(city);

            if(cityChecked.size() == 0){
                cityChecked.put(city,true);
            }else {
                cityChecked.put(city,false);
            }
        }

        this.currentCity = city;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public LinearLayout pointsLayout;
        public ImageView newsButton;
        public ImageView settingButton;
        public ImageView newsTipButton;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            View statusView = itemView.findViewById(R.id.adapter_main_header_status_bar);
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();

            // The platform dimension is looked up by name, and if it is not found (id 0) the
            // spacer gets a height of 0.
            int resourceId = context.getResources().getIdentifier ("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                layoutParams.height = context.getResources().getDimensionPixelSize(resourceId);
            }else {
                layoutParams.height = 0;
            }

            titleText = itemView.findViewById(R.id.adapter_main_header_tv_title);
            pointsLayout = itemView.findViewById(R.id.adapter_main_header_ll_points);
            newsButton = itemView.findViewById(R.id.adapter_main_header_iv_news);
            settingButton = itemView.findViewById(R.id.adapter_main_header_iv_setting);
            newsTipButton = itemView.findViewById(R.id.adapter_main_header_iv_news_tip);

            newsButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);
            newsTipButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            Intent intent;

            // The news and news-tip buttons both open NewsActivity. The settings button logs a
            // "settings_opened" event with an empty bundle, then opens SettingActivity with the
            // city from App.getCurrentCity() rather than this adapter's currentCity.
            switch (v.getId()){

                case R.id.adapter_main_header_iv_news:
                case R.id.adapter_main_header_iv_news_tip:
                    intent = new Intent(context, NewsActivity.class);
                    context.startActivity(intent);
                    break;

                case R.id.adapter_main_header_iv_setting:
                    Bundle event = new Bundle();
                    AnalyticsHolder.firebaseAnalytics.logEvent("settings_opened", event);
                    intent = new Intent(context, SettingActivity.class);
                    intent.putExtra("cityName", App.getCurrentCity());
                    context.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }
}
