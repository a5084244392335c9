/*
 * Lists the saved cities in a RecyclerView and adds two blank rows after the last city. The
 * adapter itself is the click listener for the city name and delete icon of every row. Each click
 * reads the row position from the view's tag, and only rows that hold a real city are passed to
 * the CityListener. removeCity drops a city and rebinds the rows after it so that their stored
 * positions stay correct.
 */
package com.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import weather.model.LocationData;

import com.air.weather.R;

import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CityViewHolder> implements View.OnClickListener {

    /**
     * The listener receives this same list reference along with the clicked position.
     */
    public List<LocationData> cities;
    public Context context;
    public CityListener listener;

    /**
     * The count passed to notifyItemRangeChanged equals the number of city rows from position
     * onward. For example, removing position 1 of 5 cities leaves 4, so the count is 6 - 2 - 1 =
     * 3. Rows 1 to 3 are rebound, and their tags pick up the shifted positions.
     */
    public void removeCity(int position){

        cities.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount()-2-position);
    }

    public void setListener(CityListener listener) {
        this.listener = listener;
    }

    public interface CityListener{

        void onDeleteClick(List<LocationData> cities, int position);
        void onCityClick(List<LocationData> cities, int position);
    }

    public CitiesAdapter(Context context, List<LocationData> cities) {
        this.context = context;
        this.cities = cities;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_cities,parent,false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {

        // Positions at or past cities.size() are the two padding rows. Their text is cleared and
        // their icons are hidden, so a recycled view does not keep showing an earlier city.
        if(position < cities.size()){
            holder.cityName.setText(cities.get(position).cityName);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
        }else {

            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.cityName.setText("");
            holder.lineView.setVisibility(View.INVISIBLE);
        }


        holder.deleteView.setOnClickListener(this);
        holder.cityName.setOnClickListener(this);

        // The tag is written on every bind, padding rows included, because onClick reads the
        // position from it.
        holder.deleteView.setTag(position);
        holder.cityName.setTag(position);
    }

    @Override
    public int getItemCount() {
        // There are always two more rows than cities, so an empty list still shows two blank rows.
        return cities.size() + 2;
    }

    @Override
    public void onClick(View v) {

        int position = (int) v.getTag();

        // The delete icon leads to onDeleteClick, and any other tagged view (the city name) leads
        // to onCityClick. The size check keeps clicks on the padding rows from reaching the
        // listener.
        switch (v.getId()){

            case R.id.adapter_cities_iv_delete:
                if(listener != null && position < cities.size()){
                    listener.onDeleteClick(cities, position);
                }
                break;

            default:
                if(listener != null && position < cities.size()){
                    listener.onCityClick(cities, position);
                }
                break;
        }
    }


    class CityViewHolder extends RecyclerView.ViewHolder{

        public TextView cityName;
        public ImageView lineView;
        public ImageView deleteView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);

            cityName = itemView.findViewById(R.id.adapter_cities_tv_city_name);
            lineView = itemView.findViewById(R.id.adapter_cities_iv_line);
            deleteView = itemView.findViewById(R.id.adapter_cities_iv_delete);
        }
    }
}
