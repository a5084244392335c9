/*
 * Shows hourly forecast rows, one per list entry. Each row casts its entry to HourlyForecast and
 * shows the hour label, the temperature and the rain probability, plus an icon chosen by index.
 * The temperature is converted to Fahrenheit when App's unit setting is "F". updateData replaces
 * the list and icons and redraws every row.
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
import weather.model.HourlyForecast;

import com.air.weather.R;
import com.android.weather.App;

import java.util.List;

public class HourAdapter extends RecyclerView.Adapter<HourAdapter.HourViewHolder> {

    public Context context;
    /**
     * Entries must be HourlyForecast instances, because onBindViewHolder casts them.
     */
    public List<? extends Tagged> forecasts;
    public int[] icons;

    public void updateData(List<? extends Tagged> forecasts, int[] icons){
        this.forecasts = forecasts;
        this.icons = icons;
        notifyDataSetChanged();
    }

    public HourAdapter(Context context, List<? extends Tagged> forecasts, int[] icons) {
        this.context = context;
        this.forecasts = forecasts;
        this.icons = icons;
    }

    @NonNull
    @Override
    public HourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_hour,parent,false);
        return new HourViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HourViewHolder holder, int position) {

        HourlyForecast forecast = (HourlyForecast) forecasts.get(position);

        holder.hourText.setText(forecast.hour);
        int temperature = forecast.temperature;

        if(App.getTemperatureUnit().equals("F")){
            temperature = NetworkUtils.toFahrenheit(temperature);
        }

        // Temperatures of three digits (100 and up, after any conversion) get size 18 instead of
        // 20. Both branches set a size because a recycled holder would otherwise keep its previous
        // size.
        if(temperature >= 100){
            holder.temperatureText.setTextSize(18);
        }else {
            holder.temperatureText.setTextSize(20);
        }

        holder.temperatureText.setText(String.format("%s°", temperature));
        // The doubled percent sign prints a literal %, so a probability of 40 shows as "40%".
        holder.rainfallText.setText(String.format("%s%%",forecast.rainProbability));
        // weatherIcon must be a valid index into icons.
        holder.iconView.setImageResource(icons[forecast.weatherIcon]);
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the current list.
        return forecasts.size();
    }

    class HourViewHolder extends RecyclerView.ViewHolder{

        public TextView hourText;
        public TextView temperatureText;
        public ImageView iconView;
        public TextView rainfallText;

        public HourViewHolder(@NonNull View itemView) {
            super(itemView);

            hourText = itemView.findViewById(R.id.adapter_hour_tv_hour);
            temperatureText = itemView.findViewById(R.id.adapter_hour_tv_temperature);
            rainfallText = itemView.findViewById(R.id.adapter_hour_tv_rainfall);
            iconView = itemView.findViewById(R.id.adapter_hour_iv_weather_icon);
        }
    }
}
