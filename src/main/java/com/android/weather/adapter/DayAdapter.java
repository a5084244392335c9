/*
 * Shows a fixed five-row daily forecast. Each row casts its list entry to DailyForecast and turns
 * the entry's yyyy-MM-dd date into a weekday name from the week string array. It then picks an
 * icon by index and shows the high and low temperatures, converted when App's unit setting is
 * Fahrenheit. updateData swaps in a new list and icon array and redraws every row.
 */
package com.android.weather.adapter;

import app.core.util.net.http.NetworkUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import weather.callback.Tagged;
import weather.model.DailyForecast;

import com.air.weather.R;
import com.android.weather.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

    /**
     * Entries must be DailyForecast instances, because onBindViewHolder casts them.
     */
    public List<? extends Tagged> forecasts;
    public int[] icons;
    public Context context;

    public void updateData(List<? extends Tagged> forecasts, int[] icons){

        this.forecasts = forecasts;
        this.icons = icons;
        notifyDataSetChanged();
    }

    public DayAdapter(Context context, List<? extends Tagged> forecasts, int[] icons) {
        this.context = context;
        this.forecasts = forecasts;
        this.icons = icons;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_day,parent,false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {

        // An empty list leaves the row exactly as it was inflated.
        if(forecasts.size() == 0){
            return;
        }

        DailyForecast forecast = (DailyForecast) forecasts.get(position);
        String date = forecast.date;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String[] days = context.getResources().getStringArray(R.array.week);
        Calendar cal = Calendar.getInstance();
        // If the date does not parse, cal keeps the current time, so the row shows today's
        // weekday.
        try {
            cal.setTime(dateFormat.parse(date));
        }catch (ParseException e){
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the week array is read Sunday-first. For
        // example, a Monday gives 2 - 1 = 1.
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if(week < 0){
            week = 0;
        }
        String weekString = days[week];


        holder.weekText.setText(weekString);
        // dayIconLevel must be a valid index into icons.
        holder.iconView.setImageResource(icons[forecast.dayIconLevel]);

        int max = forecast.maxTemperature;
        int min = forecast.minTemperature;

        // Only the "F" setting changes the values, and both pass through NetworkUtils.toFahrenheit.
        if(App.getTemperatureUnit().equals("F")){
            max = NetworkUtils.toFahrenheit(max);
            min = NetworkUtils.toFahrenheit(min);
        }

        // For example, a high of 25 and a low of 17 show as "25°/17°".
        holder.temperatureText.setText(String.format("%s°/%s°", max, min));

    }

    @Override
    public int getItemCount() {
        // The row count stays at five whatever the list size is.
        return 5;
    }


    class DayViewHolder extends RecyclerView.ViewHolder{

        public TextView weekText;
        public ImageView iconView;
        public TextView temperatureText;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);

            weekText = itemView.findViewById(R.id.adapter_day_tv_week);
            iconView = itemView.findViewById(R.id.adapter_day_iv_icon);
            temperatureText = itemView.findViewById(R.id.adapter_day_tv_temperature);
        }
    }
}
