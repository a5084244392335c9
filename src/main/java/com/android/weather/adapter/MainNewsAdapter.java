/*
 * Feeds a vlayout news section that mixes article rows and native ad rows. The row at every
 * position with remainder 4 modulo 5 is an ad, and every other row shows article position -
 * position / 5. Articles with an image URL use the image layout (type 0), and those without use
 * the text layout (type 1). Ad rows (type 2) request a new AdMob native ad on each bind.
 * addArticles appends batches and grows the row count. Click handlers read the article index
 * stored in the row's tag and pass that article's URL to the NewsClickListener.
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
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.android.weather.bean.NewsBean;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class MainNewsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    public List<NewsBean.ArticlesBean> articles;
    public Context context;
    public LayoutHelper layoutHelper;
    public NewsClickListener listener;
    /**
     * getItemViewType compares against a literal 4, which is one less than this value.
     */
    public int adInterval = 5;
    public String adUnitId;

    /**
     * This is a stored row count that changes only in addArticles.
     */
    public int itemCount;

    public MainNewsAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        articles = new ArrayList<>();
        this.layoutHelper = layoutHelper;
        adUnitId = context.getResources().getString(R.string.admob_native_id);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setListener(NewsClickListener listener) {
        this.listener = listener;
    }

    public void addArticles(List<NewsBean.ArticlesBean> articles){

        // Rows are inserted from the old end. For example, a first batch of 10 gives 10 + 9/4 = 12
        // rows inserted from 0. A next batch of 13 brings the total to 28, so 16 rows are inserted
        // from 12. With no articles at all, (0 - 1) / 4 truncates to 0, so the count stays 0.
        int start = itemCount;
        this.articles.addAll(articles);
        // All articles plus one ad after every four that another article follows, counted over
        // every batch so far. For example, 23 articles give 23 + 22/4 = 28 rows.
        itemCount = this.articles.size() + (this.articles.size() - 1) / (adInterval - 1);
        notifyItemRangeInserted(start, itemCount - start);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // an ad row sits at every position whose remainder is 4
        if(position % adInterval == 4){
            return 2;
        }

        // Each full group of five rows holds one ad, so that many rows are subtracted. For
        // example, position 7 maps to article 6 and position 10 to article 8.
        int index = position - position / adInterval;
        NewsBean.ArticlesBean article = articles.get(index);

        // A null or empty image URL selects the text-only layout.
        if(!TextUtils.isEmpty(article.getUrlToImage())){
            return 0;
        }else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Type 2, or any other type, gets the ad layout.
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_news,parent,false);
            viewHolder = new ImageNewsViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_news_no_image,parent,false);
            viewHolder = new TextNewsViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_news_ad,parent,false);
            viewHolder = new AdViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // This also runs for ad rows, so the ad at position 4 still looks up article 4, and that
        // index must exist. The row keeps its article index for the click handlers, because their
        // holder positions count the rows of the sections above too.
        int index = position - position / adInterval;
        holder.itemView.setTag(index);

        NewsBean.ArticlesBean article = articles.get(index);

        String title = article.getTitle();
        // The text before the first " - " is the headline, and the second part is shown before the
        // time. For example, "Storm nears - City News" gives "Storm nears" and "City News".
        String[] split = title.split(" - ");

        // The type is worked out again so that the holder is cast to the same class that
        // onCreateViewHolder built for this position.
        int viewType = getItemViewType(position);

        switch (viewType){

            case 0:
                ImageNewsViewHolder imageHolder = (ImageNewsViewHolder) holder;
                imageHolder.titleText.setText(split[0]);
                // The time line is cleared, then set only when the title has a non-empty second part.
                imageHolder.timeText.setText(null);
                if(split.length > 1 && !TextUtils.isEmpty(split[1])){

                    // A value shaped like yyyy-MM-ddTHH:mm:ssZ becomes yyyy/MM/dd HH:mm:ss before
                    // NetworkUtils.formatNewsTime.
                    String time = article.getPublishedAt();
                    time = time.replace("-","/");
                    time = time.replace("Z","");
                    time = time.replace("T"," ");
                    imageHolder.timeText.setText(split[1] + NetworkUtils.formatNewsTime(time));
                }

                // Type 0 is chosen only when this URL is non-empty, so Glide loads it here with a
                // placeholder image until it arrives.
                String imageUrl = article.getUrlToImage();
                if(!TextUtils.isEmpty(imageUrl)){
                    Glide.with(context).load(imageUrl).placeholder(R.drawable.place_holder).into(imageHolder.imageView);
                }
                break;

            // The text row uses the same title and time logic as the image row, but has no image.
            case 1:

                TextNewsViewHolder textHolder = (TextNewsViewHolder) holder;
                textHolder.titleText.setText(split[0]);
                textHolder.timeText.setText(null);

                if(split.length > 1 && !TextUtils.isEmpty(split[1])){
                    String time = article.getPublishedAt();
                    time = time.replace("-","/");
                    time = time.replace("Z","");
                    time = time.replace("T"," ");
                    textHolder.timeText.setText(split[1] + NetworkUtils.formatNewsTime(time));
                }
                break;

            // Each bind, including the rebind of a recycled ad row, builds a new AdLoader and
            // sends a new request. When an ad loads, the callback gives the template view default
            // styles and the ad.
            case 2:

                AdViewHolder adViewHolder = (AdViewHolder) holder;
                TemplateView adView = adViewHolder.adView;

                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = nativeAd -> {
                    NativeTemplateStyle styles = new NativeTemplateStyle();
                    adView.setStyles(styles);
                    adView.setNativeAd(nativeAd);
                };

                AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                        .forUnifiedNativeAd(adLoadedListener)
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());

                break;
        }

    }

    /**
     * Receives the URL of the clicked article.
     */
    public interface NewsClickListener{

        void onNewsClick(String url);
    }

    /**
     * Holds the native-ad template view for ad rows.
     */
    class AdViewHolder extends RecyclerView.ViewHolder{

        public TemplateView adView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.adapter_news_ad_tv);
        }
    }

    class TextNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public TextView timeText;

        public TextNewsViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.adapter_news_no_image_tv_title);
            timeText = itemView.findViewById(R.id.adapter_news_no_image_tv_time);

            itemView.setOnClickListener(this);
        }

        /**
         * The tag holds the article index set at bind time rather than the adapter position, so
         * the lookup skips the ad rows and the rows of other sections.
         */
        @Override
        public void onClick(View v) {

            if(listener != null){
                int position = (Integer) v.getTag();
                listener.onNewsClick(articles.get(position).getUrl());
            }
        }
    }

    class ImageNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public TextView timeText;
        public ImageView imageView;

        public ImageNewsViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.adapter_news_tv_title);
            timeText = itemView.findViewById(R.id.adapter_news_tv_time);
            imageView = itemView.findViewById(R.id.adapter_news_iv_image);

            itemView.setOnClickListener(this);

        }

        /**
         * Like the text holder, this reads the article index from the tag and forwards that
         * article's URL.
         */
        @Override
        public void onClick(View v) {

            if(listener != null){
                int position = (Integer) v.getTag();
                listener.onNewsClick(articles.get(position).getUrl());
            }
        }
    }
}
