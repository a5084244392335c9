/*
 * Supplies a single-row vlayout section that shows a card. The card's clicks go to a
 * FloatClickListener if one has been set. The LayoutHelper given to the constructor is handed back
 * to vlayout through onCreateLayoutHelper.
 */
package com.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.air.weather.R;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class MainFloatLayoutAdapter extends DelegateAdapter.Adapter<MainFloatLayoutAdapter.MyHolder> {

    public Context context;
    public LayoutHelper layoutHelper;
    public FloatClickListener listener;

    public MainFloatLayoutAdapter(LayoutHelper layoutHelper, Context context) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setListener(FloatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_main_float,parent,false);
        return new MyHolder(itemView);
    }

    /**
     * There is no data to bind, because the card's click handler is attached once when the holder
     * is created.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

    }

    public interface FloatClickListener{
        void onFloatClick();
    }

    /**
     * The listener field is read at click time, so a listener set after the holder was created
     * still receives clicks.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cardView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.adapter_main_float_cv);
            cardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if(listener != null){
                listener.onFloatClick();
            }
        }
    }
}
