/*
 * Runs the main weather screen: one RecyclerView fed by a DelegateAdapter stacks a floating news
 * button, a city header, a paged weather view and a news list, all inside a pull-to-refresh
 * layout. City data arrives through presenter callbacks (applyCityList, addCity, selectCity),
 * which keep the header's city list, the weather adapter's pages and App's current city in step.
 * weatherByCity caches weather text per city, so page switches and incoming intents can redraw the
 * background through updateBackground without fetching again. initView must run before the other
 * methods, because they all use the views, adapters and receiver it creates; onDestroy unregisters
 * that receiver and cancels the location timer.
 */
package com.android.weather;

import app.core.util.net.http.NetworkUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import weather.data.WeatherFacade;
import weather.model.LocationData;
import app.main.PermissionChecker;
import app.main.LocationFailTask;
import app.main.ShowDialogTask;
import app.callback.ResultCallback;
import app.contract.ViewBase;
import app.core.AnalyticsHolder;
import app.core.AppActivityTracker;
import app.core.NetworkMonitor;
import app.core.ReportBuilder;
import app.model.MainModel;
import app.presenter.MainListCallback;
import app.presenter.SelectCityCallback;
import app.presenter.MainNewsCallback;
import app.presenter.MainPresenter;
import app.presenter.AddCityCallback;
import app.presenter.ReportResultCallback;
import app.receiver.CityDeleteReceiver;

import com.air.weather.R;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.FixLayoutHelper;
import com.alibaba.android.vlayout.layout.FloatLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.android.weather.adapter.MainFloatLayoutAdapter;
import com.android.weather.adapter.MainHeaderAdapter;
import com.android.weather.adapter.MainNewsAdapter;
import com.android.weather.adapter.MainWeatherAdapter;
import com.android.weather.bean.NewsBean;
import com.android.weather.bean.ReportBean;
import com.android.weather.ui.activity.BaseActivity;
import com.android.weather.ui.activity.NewsActivity;
import com.android.weather.ui.activity.SearchActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * @Describe: 主页面
 * Presenter层：MainPresenter
 */
public class MainActivity extends BaseActivity<MainPresenter> implements ViewBase,
        MainWeatherAdapter.PageSelectedListener, CityDeleteReceiver.CityDeleteListener,
        MainNewsAdapter.NewsClickListener, OnRefreshLoadMoreListener,
        MainFloatLayoutAdapter.FloatClickListener { // 实现一些接口

    /**
     * Holds the pending location-failure task; applyCityList cancels any earlier timer before
     * scheduling a new one, so schedules replace each other rather than stack, and addCity and
     * onDestroy cancel it.
     */
    public Timer refreshTimer;  // 计时器
    /**
     * AlertDialog 显示错误提示信息
     */
    public AlertDialog locationDialog;
    /**
     * 上次点击 back 按钮时间
     */
    public long lastBackPressTime = 0;
    /**
     * 加载等待progress
     */
    public ProgressBar waitProgress;
    /**
     * 根部 layout 新闻数据及其广播接收器
     */
    public ConstraintLayout rootLayout;
    public RecyclerView recyclerView;
    /**
     * Registered in initView for the delete-city broadcast and unregistered in onDestroy; it
     * reports back through onCityDeleted.
     */
    public CityDeleteReceiver cityReceiver;
    /**
     * http://newsapi.org
     */
    public MainNewsAdapter newsAdapter;
    /**
     * Its load-more callback drives news paging through onLoadMore and showNews, and its refresh
     * callback drives onRefresh.
     */
    public SmartRefreshLayout refreshLayout;
    public MainFloatLayoutAdapter floatAdapter;
    /**
     * 保存城市名称和国家名称信息
     */
    public List<LocationData> cityList;
    /**
     * recyclerView layout 管理器
     */
    public VirtualLayoutManager layoutManager;
    /**
     * 保存天气信息数据
     */
    public Map<String, String> weatherByCity;
    /**
     * 顶部城市名称
     */
    public MainHeaderAdapter headerAdapter;
    /**
     * 实现 Fragment
     */
    public MainWeatherAdapter weatherAdapter;
    /**
     * The order of the addAdapter calls in initView sets the row order: float button, header,
     * weather pages, news.
     */
    public DelegateAdapter delegateAdapter;

    /**
     * 网络监听
     */
    public NetworkMonitor networkMonitor;

    /**
     * 当前 fragment 的索引
     */
    public int currentIndex, page = 1, pageSize = 10;
    /**
     * 跳过刷新信息
     */
    public boolean skipNextRefresh = true, initialCityPending = true;
    /**
     * 用来判断是否是第一次加载
     */
    public boolean firstLoad = true; // 第一次加载
    /**
     * Set once the first available network has loaded the cities, news and report.
     */
    public boolean networkRestored;

    /**
     * 当加载定位数据失败时，弹出警告对话框
     */
    public static void showLocationFailDialog(MainActivity activity) {
        // Static and given the activity explicitly, so it can be called from outside with only an
        // activity reference.
        String locationFail = activity.getResources().getString(R.string.location_fail_title);
        String locationFailTip = activity.getResources().getString(R.string.location_fail_tip);
        String positiveTip = activity.getResources().getString(R.string.settings_tip);
        AlertDialog.Builder title = new AlertDialog.Builder(activity)
                .setTitle(locationFail)
                .setMessage(locationFailTip)
                .setPositiveButton(positiveTip, (dialog, which) -> {
                    // Sends the user to the search screen to pick a city by hand when location
                    // lookup fails.
                    activity.startActivity(new Intent(activity, SearchActivity.class));
                });
        // Kept on the activity so that addCity can dismiss it once a first city arrives.
        activity.locationDialog = title.create();
        activity.locationDialog.show();
    }

    /**
     * 更新city List数据
     *
     * @param cityList city list items
     */
    public void applyCityList(List<LocationData> cityList) {
        // Header cities, weather pages and checked states are cleared and the index reset, so a
        // repeated call rebuilds the lists instead of appending to them.
        headerAdapter.cities.clear();
        weatherAdapter.clearCities();
        headerAdapter.cityChecked.clear();
        currentIndex = 0;
        if (cityList.size() > 0) {
            // Only the first entry's language is checked; if it differs from the current language,
            // the presenter queries locations again in the current language, the list is stored,
            // and nothing else here runs.
            String language = cityList.get(0).language;
            if (!language.equals(NetworkUtils.getLanguage())) {
                presenter.getView().runOnUiThread(() -> presenter.queryLocation(language));
                this.cityList = cityList; // 更新国家信息
                return;
            }
        }
        // The current-location lookup runs for every list that passes the language check,
        // including an empty one; its result goes to AddCityCallback.
        ResultCallback callback = new AddCityCallback(presenter);
        WeatherFacade repository = ((MainModel) presenter.model).repository;
        weather.callback.ResultCallback<String> dataCallback = callback::onSuccess;
        repository.repository.fetchCurrentCity(dataCallback);

        // With no stored cities, the progress bar shows and LocationFailTask is scheduled after
        // 5000 ms; addCity cancels that timer if a first city arrives sooner.
        if (cityList.size() == 0) {
            waitProgress.setVisibility(View.VISIBLE);
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = new Timer();
            refreshTimer.schedule(new LocationFailTask(this), 5000);
        } else {
            // Each city is added to the header and the weather pages. currentIndex becomes the
            // position of App's current city, e.g. [A, B, C] with current B gives 1. If no current
            // city is stored, onPageSelected(0) runs on each pass.
            for (int i = 0; i < cityList.size(); i++) {
                LocationData cityLocation = cityList.get(i);
                String cityKey = cityLocation.cityName;
                headerAdapter.addCity(cityKey);
                weatherAdapter.addCity(cityKey);
                if (App.getCurrentCity().equals(cityKey)) {
                    currentIndex = i;
                } else if (TextUtils.isEmpty(App.getCurrentCity())) {
                    onPageSelected(0);
                }
            }
        }

        String cacheCity;
        // An index of 0 also occurs when nothing matched, so the first city then becomes App's
        // current city. Otherwise the stored current city is added to the header.
        if (currentIndex == 0 && cityList.size() > 0) {
            cacheCity = cityList.get(0).cityName;
            headerAdapter.addCity(cacheCity);
            App.setCurrentCity(cacheCity);
        } else {
            cacheCity = App.getCurrentCity();
            headerAdapter.addCity(cacheCity);
        }

        // Only on the first call: after 800 ms the background is drawn from the cached weather of
        // the current city, if any is cached yet; clearing firstLoad stops later calls from
        // repeating this.
        if (firstLoad) {
            rootLayout.postDelayed(() -> {
                if (weatherByCity.size() > 0) {
                    String currentCity = App.getCurrentCity();
                    updateBackground(false, currentCity, weatherByCity.get(currentCity));
                }
            }, 800);
            firstLoad = false;
        }

        // Shows the page chosen above.
        weatherAdapter.setCurrentPage(currentIndex);
    }

    /**
     * 加载数据并发送给服务器
     *
     * @param list reports
     */
    public void loadReports(List<ReportBean> list) {
        // Each report is filled by ReportBuilder, converted to JSON with the model's Gson and sent
        // on the NetworkUtils executor so the network call leaves the caller's thread. Reports are
        // skipped while the presenter has no view.
        for (ReportBean report : list) {
            if (presenter.getView() != null) {
                new ReportBuilder(presenter.getView())
                        .fillReport(report);
                ResultCallback callback = new ReportResultCallback(presenter);
                MainModel mainModel = (MainModel) presenter.model;
                String encodedReport = mainModel.gson.toJson(report);
                NetworkUtils.getExecutor().execute(() -> mainModel.reportConnect(encodedReport, callback, report));
            }
        }
    }

    /**
     * 添加城市名称
     *
     * @param cityKey city state of key
     */
    public void addCity(String cityKey) {
        Bundle bundle = new Bundle();
        // An analytics event with an empty bundle is logged on every call, whether or not the city
        // is new.
        AnalyticsHolder.firebaseAnalytics.logEvent("location_configured", bundle);

        // First city: if the failure timer exists, the progress bar is hidden, App.locationFound
        // is set, any failure dialog is dismissed and the timer is cancelled. The city then
        // becomes the header entry, the current city and page 0.
        if (headerAdapter.cities.size() == 0) {
            if (refreshTimer != null) {
                waitProgress.setVisibility(View.GONE);
                App.locationFound = true;
                if (locationDialog != null) {
                    locationDialog.dismiss();
                }
                refreshTimer.cancel();
            }
            headerAdapter.addCity(cityKey);
            App.setCurrentCity(cityKey);
            weatherAdapter.addCity(cityKey);
            weatherAdapter.setCurrentPage(0);
        } else if (headerAdapter.cities.size() > 0) {
            // Counts header cities equal to cityKey; the user is asked only when none match, so a
            // city already shown is ignored.
            int cityFlag = 0;
            for (String city : headerAdapter.cities) {
                if (city.equals(cityKey)) {
                    cityFlag++;
                }
            }
            if (cityFlag == 0) {
                String msg = getResources().getString(R.string.location_tip);
                String positiveTip = getResources().getString(R.string.location_positive_tip);
                String negativeTip = getResources().getString(R.string.cancel_tip);

                // Accepting appends the city and switches to the last page; declining deletes the
                // location from the repository.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(msg)
                        .setPositiveButton(positiveTip, (dialog, which) -> {
                            headerAdapter.addCity(cityKey);
                            App.setCurrentCity(cityKey);
                            weatherAdapter.addCity(cityKey);
                            weatherAdapter.setCurrentPage(headerAdapter.cities.size() - 1);
                        })
                        .setNegativeButton(negativeTip, (dialog, which) -> {
                            ((MainModel) presenter.model).repository.deleteLocation(cityKey);
                        });
                builder.create().show();
            }
        }
    }

    /**
     * 监听 back 动作
     *
     * @param keyCode 键盘状态码
     * @param event   Action 唯一事件
     * @return 事件是否执行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit needs two back presses within 3000 ms. Since lastBackPressTime starts at 0, the
        // first press always shows the toast. Presses at 10000 and 12000 ms differ by 2000, so the
        // app exits; at 10000 and 14000 the gap is 4000, so the toast shows again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                String tip = getResources().getString(R.string.exit_tip);
                Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_LONG).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Finishes every tracked activity before killing the process.
                for (Activity activity : AppActivityTracker.getInstance().activities) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            // Returning true stops the default back handling from closing the activity after the
            // toast.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听页面切换事件，同步通知背景修改城市名称
     *
     * @param position page item
     */
    @Override
    public void onPageSelected(int position) {
        // The loop is bounded by the size of the checked map. It clears every entry it visits and
        // marks the selected position's city as true.
        int cityHeaderCount = headerAdapter.cityChecked.size();
        for (int i = 0; i < cityHeaderCount; i++) {
            String key = headerAdapter.cities.get(i);
            headerAdapter.cityChecked.put(key, false);
            if (position == i) {
                headerAdapter.cityChecked.put(headerAdapter.cities.get(position), true);
            }
        }
        String key = headerAdapter.cities.get(position);
        headerAdapter.addCity(key);

        // Posted so the header row redraws after the current layout pass.
        recyclerView.post(() ->
                headerAdapter.notifyItemChanged(0));
        // After 300 ms the background is redrawn from cached weather. When onNewIntent has cleared
        // skipNextRefresh for a newly added city, this update is skipped once and the flag is set
        // back to true.
        rootLayout.postDelayed(() -> {
            if (skipNextRefresh) {
                updateBackground(false, key, weatherByCity.get(key));
            } else {
                skipNextRefresh = true;
            }
        }, 300);
        App.setCurrentCity(key);
        // When a widget is placed, this action makes Widget start its update service.
        if (App.widgetEnabled) {
            Intent intent = new Intent();
            intent.setAction("com.android.weather.update.Data");
            intent.setComponent(new ComponentName(MainActivity.this, Widget.class));
            sendBroadcast(intent);
        }
    }

    /**
     * 重新加载城市列表
     */
    @Override
    public void onCityDeleted() {
        // Reloads the stored locations after a delete broadcast and hands them to
        // MainListCallback.
        ResultCallback callback = new MainListCallback(presenter);
        ((MainModel) presenter.model).repository.loadLocations(callback::onSuccess);
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState instance object
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        networkMonitor = new NetworkMonitor(this);
        // Initial capacity 16; filled only by updateBackground.
        weatherByCity = new HashMap<>(16);
        waitProgress = findViewById(R.id.main_pb_wait);
        rootLayout = findViewById(R.id.main_cl_root);
        recyclerView = findViewById(R.id.main_rv);
        refreshLayout = findViewById(R.id.main_srl);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        // The floating news button is anchored bottom-right at default offsets 100 and 700.
        FloatLayoutHelper floatLayoutHelper = new FloatLayoutHelper();
        floatLayoutHelper.setAlignType(FixLayoutHelper.BOTTOM_RIGHT);
        floatLayoutHelper.setDefaultLocation(100, 700);

        floatAdapter = new MainFloatLayoutAdapter(floatLayoutHelper, this);
        floatAdapter.setListener(this);
        delegateAdapter.addAdapter(floatAdapter);

        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        headerAdapter = new MainHeaderAdapter(this, singleLayoutHelper);
        delegateAdapter.addAdapter(headerAdapter);

        SingleLayoutHelper singleLayoutHelperWeather = new SingleLayoutHelper();
        // Built as a local, then stored in the field so later methods can reach it.
        MainWeatherAdapter weatherAdapter = new MainWeatherAdapter(this, singleLayoutHelperWeather, getSupportFragmentManager());
        weatherAdapter.setPageSelectedListener(this);
        this.weatherAdapter = weatherAdapter;
        delegateAdapter.addAdapter(weatherAdapter);

        SingleLayoutHelper singleLayoutHelperNews = new SingleLayoutHelper();
        MainNewsAdapter newsAdapter = new MainNewsAdapter(this, singleLayoutHelperNews);
        newsAdapter.setListener(this);
        this.newsAdapter = newsAdapter;
        delegateAdapter.addAdapter(newsAdapter);

        recyclerView.setAdapter(delegateAdapter);

        cityReceiver = new CityDeleteReceiver(this);
        IntentFilter cityFil = new IntentFilter();
        cityFil.addAction("com.android.weather.deleteCityBroadcast");
        // 动态注册广播
        registerReceiver(cityReceiver, cityFil);

        // The dialog is not shown here: the builder and the inflated ad layout go to
        // ShowDialogTask, which listens to the banner's load events.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_ads, null);
        final AdView bannerAdView = view.findViewById(R.id.dialog_ads_ad);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAdView.setAdListener(new ShowDialogTask(this, alert, view));
        bannerAdView.loadAd(adRequest);

        /// 权限检查
        checkAndRequestPermissions(getResources().getString(R.string.permission_tip)
                , new PermissionChecker(this)
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 是否是第一次运行此应用以便于获取定位数据
     *
     * @param isFirstIn 首次进入标志
     */
    public void markFirstRunAndLoad(boolean isFirstIn) {
        // When true, sets the first_in preference and looks up a city name for each location key
        // in cityList. In this class that list is assigned only by applyCityList when the stored
        // language differs. Results go to SelectCityCallback.
        if (isFirstIn) {
            App.preferences.put("first_in", true);
            for (LocationData location : cityList) {
                String key = location.locationKey;
                ResultCallback callback = new SelectCityCallback(presenter);
                WeatherFacade repository = ((MainModel) presenter.model).repository;
                weather.callback.ResultCallback<String> dataCallback = callback::onSuccess;
                repository.repository.lookupCityName(key, dataCallback);
            }
        }
    }

    /**
     * page is incremented before the URL is built, so with its start value of 1 the first
     * load-more asks for page 2 of 10 items.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        /// 加载更多新闻信息
        String url = getNewsUrl(++page, pageSize);
        ((MainModel) presenter.model).loadNews(url, new MainNewsCallback(presenter));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void createPresenter() {
        // The presenter is created here, before the other methods use it.
        presenter = new MainPresenter();
    }

    /**
     * Cancelling the timer keeps LocationFailTask from running against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cityReceiver); // 销毁广播接收器
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * 根据 Intent 切换或添加城市，并更新背景信息
     *
     * @param newIntent object
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        // Extras are read only from a non-null intent; a missing flag defaults to false.
        super.onNewIntent(newIntent);
        String cityName = null;
        boolean isRefreshBackground = false;
        if (newIntent != null) {
            cityName = newIntent.getStringExtra("cityName");
            isRefreshBackground = newIntent.getBooleanExtra("isRefreshBackground", false);
        }
        // Redraws the background for App's current city from the cache.
        if (isRefreshBackground) {
            String cityID = App.getCurrentCity();
            updateBackground(false, cityID, weatherByCity.get(cityID));
        }
        // A known city switches to its page by index; an unknown one is appended to the header and
        // the weather pages, and the view jumps to the new last page.
        if (!TextUtils.isEmpty(cityName)) {
            waitProgress.setVisibility(View.GONE);
            if ((headerAdapter.cities.contains(cityName))) { /// 切换到已有城市
                int i = 0;
                for (String cn : headerAdapter.cities) {
                    if (cn.equals(cityName)) {
                        weatherAdapter.setCurrentPage(i);
                        updateBackground(false, cityName, weatherByCity.get(cityName));
                        break;
                    }
                    i++;
                }
            } else { /// 添加新的天气信息
                headerAdapter.addCity(cityName);
                weatherAdapter.addCity(cityName);
                weatherAdapter.setCurrentPage(weatherAdapter.getCityCount() - 1);
                // The new city has no cached weather yet, so the next delayed background update
                // from onPageSelected is skipped.
                skipNextRefresh = false;
            }
        }
    }

    /**
     * Empty and without a super call, so no instance state is saved; the annotation silences the
     * lint check for the missing call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * 添加城市，首次时同时加入顶部城市名称
     *
     * @param cityKey city name
     */
    public void selectCity(String cityKey) {
        // Only the first call adds the city to the header; every call adds a weather page.
        if (initialCityPending) {
            headerAdapter.addCity(cityKey);
            initialCityPending = false;
        }
        weatherAdapter.addCity(cityKey);
    }

    @Override
    public void onFloatClick() {
        // Opens the full news screen from the floating button.
        startActivity(new Intent(this, NewsActivity.class));
    }

    /**
     * 显示新闻数据
     *
     * @param newsBean object
     */
    public void showNews(NewsBean newsBean) {
        // Non-null news appends its articles and ends load-more as a success. Null marks the list
        // as having no more data, which stops further load-more requests.
        waitProgress.setVisibility(View.GONE);
        if (newsBean != null) {
            newsAdapter.addArticles(newsBean.getArticles());
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        /// 通过广播刷新其他城市信息
        Intent intent = new Intent("com.android.weather.refreshCityBroadcast");
        // Other city views are refreshed through the broadcast; the pull-to-refresh ends at once
        // without waiting for them.
        sendBroadcast(intent);
        refreshLayout.finishRefresh(true);
    }

    /**
     * 监听新闻点击事件
     *
     * @param newsUrl of newsapi
     */
    @Override
    public void onNewsClick(String newsUrl) {
        // Opens the clicked article's address.
        NetworkUtils.openUrl(this, newsUrl);
    }

    /**
     * 通过 newsapi 获取最新新闻
     *
     * @param page            page
     * @param countryPageSize pageSize
     * @return news url
     */
    public final String getNewsUrl(int page, int countryPageSize) {
        // The country comes from a stored preference and falls back to "us" when empty.
        String country = (String) App.preferences.get("current_country", "");
        if (TextUtils.isEmpty(country)) {
            country = "us";
        }
        // For page 2, size 10 and country "de", the query carries country=de and ends with
        // pagesize=10&page=2.
        return "https://newsapi.org/v2/top-headlines?country=" + country + "&apiKey=YOUR_NEWSAPI_KEY" + "&pagesize=" + countryPageSize + "&page=" + page;
    }

    /**
     * 根据天气类型更新背景
     *
     * @param updateBackground  update background labeled
     * @param cityKey           oblige key
     * @param weatherCondition text of weather
     */
    public void updateBackground(boolean updateBackground, String cityKey, String weatherCondition) {
        // Weather is cached only when the flag is true and the city has no entry yet, so the first
        // stored value for a city is kept.
        if (!weatherByCity.containsKey(cityKey) && updateBackground) {
            weatherByCity.put(cityKey, weatherCondition);
        }
        // The text is matched case-insensitively into four groups, e.g. "mostly sunny" gives bg_c.
        // A null or unknown condition falls through to bg_d, because equalsIgnoreCase on a literal
        // returns false for null.
        if ("Showers".equalsIgnoreCase(weatherCondition) || "Mostly Cloudy w/ Showers".equalsIgnoreCase(weatherCondition) ||
                "Partly Sunny w/ Showers".equalsIgnoreCase(weatherCondition)) {
            rootLayout.setBackgroundResource(R.drawable.bg_a);
        } else if ("Mostly Cloudy".equalsIgnoreCase(weatherCondition) || "Cloudy".equalsIgnoreCase(weatherCondition) ||
                "Fog".equalsIgnoreCase(weatherCondition) || "Sleet".equalsIgnoreCase(weatherCondition) ||
                "Freezing Rain".equalsIgnoreCase(weatherCondition) || "Rain and Snow".equalsIgnoreCase(weatherCondition)) {
            rootLayout.setBackgroundResource(R.drawable.bg_b);
        } else if ("Sunny".equalsIgnoreCase(weatherCondition) || "Mostly Sunny".equalsIgnoreCase(weatherCondition) ||
                "Partly Sunny".equalsIgnoreCase(weatherCondition) || "Intermittent Clouds".equalsIgnoreCase(weatherCondition) ||
                "Hazy Sunshine".equalsIgnoreCase(weatherCondition)) {
            rootLayout.setBackgroundResource(R.drawable.bg_c);
        } else if ("T-Storms".equalsIgnoreCase(weatherCondition) || "Dreary(Overcast)".equalsIgnoreCase(weatherCondition)) {
            rootLayout.setBackgroundResource(R.drawable.bg_e);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_d);
        }
    }
}
