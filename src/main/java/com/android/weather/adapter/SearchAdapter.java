/*
 * Lists city names in a RecyclerView and reports taps to a SearchClickListener. The adapter itself
 * is the click listener for every row's TextView. onBindViewHolder stores the row position in the
 * view's tag, and onClick reads it back to pass the whole list and that index on.
 */
package com.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.air.weather.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> implements View.OnClickListener {

    public Context context;
    public List<String> cities;

    public SearchAdapter(Context context, List<String> cities) {
        this.context = context;
        // Keeps the caller's list object, so changes the caller makes to it show here once the
        // adapter is notified.
        this.cities = cities;
    }

    public SearchClickListener clickListener;

    public void setClickListener(SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        holder.cityView.setText(cities.get(position));
        holder.cityView.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled view reports its current row. onClick
        // unboxes it as an int.
        holder.cityView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // A tap is ignored when no listener is set.
        if (clickListener != null) {
            clickListener.onItemClick(cities, position);
        }
    }

    public interface SearchClickListener {
        void onItemClick(List<String> cities, int position);
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView cityView;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            cityView = itemView.findViewById(R.id.adapter_search_tv_city);
        }
    }
}
