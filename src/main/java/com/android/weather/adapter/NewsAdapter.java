/*
 * Turns batches of news articles into a RecyclerView list with a native ad row at the end of every
 * block of adInterval rows. addArticles appends a batch, recomputes the row count and inserts only
 * the new rows. View-type choice, binding and clicks map a row position back to an article index
 * by subtracting the ad rows before it. Article rows use an image layout or a text-only layout
 * depending on the image URL, and taps pass the article URL to the NewsItemClickListener.
 */
package com.android.weather.adapter;

import app.core.util.net.http.NetworkUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.air.weather.R;
import com.android.weather.bean.NewsBean;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Rows per block, the last being an ad. getItemViewType compares the remainder with a literal
     * 4, which is the last row of a block only while this stays 5.
     */
    public int adInterval = 5;
    public Context context;
    /**
     * Grows only through addArticles and is never cleared here, so existing row positions stay
     * valid as batches arrive.
     */
    public List<NewsBean.ArticlesBean> articles;
    public int itemCount;
    public String adUnitId;

    public NewsAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<>();
        // Read once and used for every native ad request made in onBindViewHolder.
        adUnitId = context.getResources().getString(R.string.admob_native_id);
    }

    public NewsItemClickListener itemClickListener;

    public void setItemClickListener(NewsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addArticles(List<NewsBean.ArticlesBean> articles) {

        // Rows that existed before this batch; the new rows are appended after them. Earlier rows
        // keep their positions because the row-to-article mapping depends only on the position.
        int start = itemCount;
        this.articles.addAll(articles);
        // All articles plus one ad after every four that another article follows, counted over
        // every batch so far. For example, 14 articles give 14 + 13/4 = 17 rows.
        itemCount = this.articles.size() + (this.articles.size() - 1) / (adInterval - 1);
        // With no articles, (0 - 1) / 4 truncates to 0 in Java, so the count stays 0, and an empty
        // batch inserts zero rows. Two batches of 10 give 10 + 9/4 = 12 rows, then 20 + 19/4 = 24,
        // inserting rows 12 to 23.
        notifyItemRangeInserted(start, itemCount - start);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row of every block of adInterval rows is a native ad
        if (position % adInterval == 4) {
            return 2;
        }
        // Subtracts one ad row per full block before this position. Position 7 gives 7 - 1 = 6,
        // since rows 0-3 hold articles 0-3, row 4 is an ad and rows 5-8 hold articles 4-7.
        position = position - position / adInterval;
        NewsBean.ArticlesBean article = articles.get(position);
        // Type 0 uses the image layout and type 1 the text-only one. The ad type 2 is returned
        // above, before any article lookup.
        if (!TextUtils.isEmpty(article.getUrlToImage())) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_news, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_news_no_image, parent, false);
            return new NoImageViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_news_ad, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For an ad row this index is the article of the row after it: position 4 gives 4, the
        // same as position 5 (5 - 1). The itemCount formula adds an ad only when such an article
        // exists, so the lookup stays in range and the title split runs for ad rows too.
        int dataPosition = position - position / adInterval;
        NewsBean.ArticlesBean articlesBean = articles.get(dataPosition);
        // Text before the first " - " is the title. Text after it is put in front of the time line,
        // which is cleared and set again only when that part is non-empty.
        String[] titleSplit = articlesBean.getTitle().split(" - ");
        switch (getItemViewType(position)) {
            case 0:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.titleView.setText(titleSplit[0]);
                // Holders are recycled, so this is cleared first. Without it, an article with no
                // text after " - " would keep the time of the row the view showed before.
                imageViewHolder.timeView.setText(null);
                if (titleSplit.length > 1 && !TextUtils.isEmpty(titleSplit[1])) {
                    // Turns a timestamp shaped like yyyy-MM-ddTHH:mm:ssZ into yyyy/MM/dd HH:mm:ss
                    // before passing it to NetworkUtils.formatNewsTime.
                    String timeStr = articlesBean.getPublishedAt().replace("-", "/").replace("Z", "").replace("T", " ");
                    imageViewHolder.timeView.setText(titleSplit[1] + NetworkUtils.formatNewsTime(timeStr));
                }
                String imageUrl = articlesBean.getUrlToImage();
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(context).load(imageUrl)
                            .placeholder(R.drawable.place_holder)
                            .into(imageViewHolder.imageView);
                }
                break;
            case 1:
                NoImageViewHolder noImageViewHolder = (NoImageViewHolder) holder;
                noImageViewHolder.titleView.setText(titleSplit[0]);
                noImageViewHolder.timeView.setText(null);
                if (titleSplit.length > 1 && !TextUtils.isEmpty(titleSplit[1])) {
                    String timeStr = articlesBean.getPublishedAt().replace("-", "/").replace("Z", "").replace("T", " ");
                    noImageViewHolder.timeView.setText(titleSplit[1] + NetworkUtils.formatNewsTime(timeStr));
                }
                break;
            case 2:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                final TemplateView templateView = adViewHolder.templateView;
                // Every bind of an ad row builds a new AdLoader and requests a fresh native ad, so
                // each rebind loads another ad.
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adUnitId);
                // Runs when the ad arrives and fills the TemplateView captured from this holder
                // with a default style and the ad.
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = ad -> {
                    templateView.setStyles(new NativeTemplateStyle());
                    templateView.setNativeAd(ad);
                };
                loaderBuilder.forUnifiedNativeAd(adLoadedListener);
                AdLoader loader = loaderBuilder.build();
                loader.loadAd(new AdRequest.Builder().build());
                break;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView timeView;
        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.adapter_news_tv_title);
            timeView = itemView.findViewById(R.id.adapter_news_tv_time);
            imageView = itemView.findViewById(R.id.adapter_news_iv_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Maps the row back to its article with the same subtraction as onBindViewHolder
                // and passes that article's URL.
                int position = getAdapterPosition();
                itemClickListener.onItemClick(articles.get(position - position / adInterval).getUrl());
            }
        }
    }

    class NoImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView timeView;

        public NoImageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.adapter_news_no_image_tv_title);
            timeView = itemView.findViewById(R.id.adapter_news_no_image_tv_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Same mapping as the image row, but it starts from getLayoutPosition.
                int position = getLayoutPosition();
                itemClickListener.onItemClick(articles.get(position - position / adInterval).getUrl());
            }
        }
    }

    /**
     * Sets no click listener, so taps on ad rows never reach itemClickListener.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        public TemplateView templateView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            templateView = itemView.findViewById(R.id.adapter_news_ad_tv);
        }
    }

    public interface NewsItemClickListener {
        void onItemClick(String url);
    }
}
