/*
 * Shows a single row that holds a ViewPager of city weather pages above a banner AdView, placed by
 * the vlayout DelegateAdapter through the LayoutHelper given to the constructor. City changes pass
 * straight through to one shared PagerAdapter, which every MyHolder attaches to its ViewPager.
 * setCurrentPage stores a page and rebinds the row, and binding moves the pager to that page and
 * loads a new banner ad. Page selections from the pager go to the PageSelectedListener, if one is
 * set.
 */
package com.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.air.weather.R;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainWeatherAdapter extends DelegateAdapter.Adapter<MainWeatherAdapter.MyHolder> {

    public Context context;
    public PagerAdapter pagerAdapter;

    public AdRequest adRequest;

    public MainWeatherAdapter(Context context, LayoutHelper layoutHelper, FragmentManager fm) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        pagerAdapter = new PagerAdapter(fm);
    }

    public LayoutHelper layoutHelper;
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public int currentPage;
    /**
     * Only stores the page. The pager moves when notifyDataSetChanged rebinds the row and
     * onBindViewHolder calls setCurrentItem, so each call also loads another banner ad.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        this.notifyDataSetChanged();
    }

    public PageSelectedListener pageSelectedListener;

    public void setPageSelectedListener(PageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public void addCity(String city) {
        pagerAdapter.addCity(city);
    }

    public void clearCities() {
        pagerAdapter.clearFragments();
    }

    public int getCityCount() {
        return pagerAdapter.getCount();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_weather, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.viewPager.setCurrentItem(currentPage);
        adRequest = new AdRequest.Builder().build();
        holder.adView.loadAd(adRequest);
    }

    @Override
    public int getItemCount() {
        // Always one row, so rebinding is the only way the shown page changes.
        return 1;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {
        public ViewPager viewPager;
        public AdView adView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.adapter_weather_vp);
            // With the shared adapter attached here, cities added later appear without a rebind,
            // because PagerAdapter.addCity notifies the pager itself.
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            adView = itemView.findViewById(R.id.adapter_weather_ad);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page swipes made before setPageSelectedListener is called are not reported.
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }
}
