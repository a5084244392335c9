/*
 * Robolectric tests of the news list and the device report: paging the main screen's news with ads
 * mixed in, the news screen, sending the report and click events, and ReportDao and ReportBuilder
 * underneath. Screens are driven as a user would drive them: row() lays the window out and scrolls
 * until a row with the given title is attached, and tap() clicks it and reads the URL it opened.
 * Whether an event request went out is read from ShadowLog, where its model logs the server's
 * answer.
 */
package com.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ReportBuilder;
import app.db.ReportDao;
import app.presenter.HomePresenter;
import app.presenter.MainPresenter;
import app.presenter.ReportResultCallback;

import com.air.weather.R;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.android.weather.adapter.MainNewsAdapter;
import com.android.weather.adapter.NewsAdapter;
import com.android.weather.bean.NewsBean;
import com.android.weather.bean.ReportBean;
import com.android.weather.bean.ReportResultBean;
import com.android.weather.ui.activity.NewsActivity;
import com.android.weather.ui.fragment.HomeFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsReportTest {

    @Before
    public void setUp() {
        HostSupport.start();
        HostSupport.grantPermissions();
    }

    /**
     * Same order as MainScreenTest.openMain: the network callbacks exist only after setup, and
     * settle waits for the weather, news and report requests that this starts.
     */
    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostSupport.network(true);
        HostSupport.settle();
        return main;
    }

    /** Lays the screen out at 1080x800, scrolling down from the top to the row with this title. */
    private static View row(Activity screen, RecyclerView list, String title) {
        // Views only have attached children after a measure and layout pass, so each step lays out
        // the whole window at 1080x800 before searching. Up to 60 scrolls of 300 px cover 18000 px
        // below the top.
        View root = screen.getWindow().getDecorView();
        list.scrollToPosition(0);
        for (int i = 0; i < 60; i++, list.scrollBy(0, 300)) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 800);
            for (int c = 0; c < list.getChildCount(); c++) {
                ArrayList<View> found = new ArrayList<>();
                list.getChildAt(c).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
                // findViewsWithText matches substrings without regard to case, so the first match
                // must equal the title exactly. Otherwise a longer title containing this one would
                // be taken.
                if (!found.isEmpty() && ((TextView) found.get(0)).getText().toString().equals(title)) {
                    return list.getChildAt(c);
                }
            }
        }
        // Reached when no attached row shows the title within the 60 steps.
        throw new AssertionError("no row titled " + title);
    }

    private static String tap(Activity screen, View view) {
        view.performClick();
        // Returns the data URL of the activity the click started; it is null-unsafe if nothing
        // started.
        return shadowOf(screen).getNextStartedActivity().getDataString();
    }

    /**
     * Rebuilds the suffix a row shows after its source name: a space, then the publishedAt instant
     * formatted as MM/dd HH:mm in the device's time zone. For example, 09:05 on March 4 in that
     * zone gives " 03/04 09:05".
     */
    private static String time(NewsBean.ArticlesBean article) {
        return " " + DateTimeFormatter.ofPattern("MM/dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.parse(article.getPublishedAt()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenNewsPagesInWithAdsAndTapsOpenTheArticle() {
        MainActivity main = launch();
        RecyclerView list = main.recyclerView;
        View first = row(main, list, "Storm nears the coast");
        // Rows show the source name followed by the publish time; the first article's source is
        // City News.
        assertEquals("City News" + time(main.newsAdapter.articles.get(0)), text(first, R.id.adapter_news_tv_time));
        assertEquals("https://news.example/us/1-storm-nears-the-coast", tap(main, first));
        // The third article is shown without an image and still opens its own URL.
        View noImage = row(main, list, "Subway service restored after flooding");
        assertEquals("https://news.example/us/3-subway-service-restored-after-flooding", tap(main, noImage));

        View footer = main.refreshLayout.getRefreshFooter().getView();
        // Pages 2 to 4 each add 10 articles until the total reaches 23, so page 4 brings only 3.
        // The footer is expected to show No More Data only after that last page.
        for (int page = 2; page <= 4; page++) {
            main.refreshLayout.autoLoadMore();
            // Idling the looper one second on each side of settle lets the load-more animation
            // start and finish, so the layout is back in RefreshState.None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            HostSupport.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, main.page);
            assertEquals(RefreshState.None, main.refreshLayout.getState());
            assertEquals(Math.min(10 * page, 23), main.newsAdapter.articles.size());
            ArrayList<View> nothing = new ArrayList<>();
            footer.findViewsWithText(nothing, "No More Data", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(page == 4, !nothing.isEmpty());
        }
        // 23 articles plus 5 ads make 28 rows. Positions 4, 9, 14, 19 and 24 have view type 2, one
        // after every four articles, and positions 25 to 27 hold the last 3 articles.
        assertEquals(28, main.newsAdapter.getItemCount());
        for (int i = 0; i < 28; i++) {
            assertEquals(i % 5 == 4, main.newsAdapter.getItemViewType(i) == 2);
        }
        View lake = row(main, list, "Lake-effect snow targets the Great Lakes");
        assertEquals("Weather Desk" + time(main.newsAdapter.articles.get(18)), text(lake, R.id.adapter_news_tv_time));
        View last = row(main, list, "Meteorologists explain the polar vortex");
        assertEquals("https://news.example/us/23-meteorologists-explain-the-polar-vortex", tap(main, last));
        // This row's time view is empty instead of showing a source and time.
        assertEquals("", text(row(main, list, "Cold snap grips the Northeast"), R.id.adapter_news_tv_time));
    }

    @Test
    public void floatCardAndHeaderNewsButtonsOpenTheNewsScreen() {
        // No network report or settle comes before the clicks: the three buttons must open
        // NewsActivity before any data loads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = null;
        for (int id : new int[]{R.id.adapter_main_float_cv, R.id.adapter_main_header_iv_news,
                R.id.adapter_main_header_iv_news_tip}) {
            main.findViewById(id).performClick();
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        }
        // Builds the news screen from the last captured intent, so whatever that intent carries is
        // passed in.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        HostSupport.settle();
        RecyclerView list = news.findViewById(R.id.news_recycler);
        // 20 articles with ads at positions 4, 9, 14 and 19 give 24 rows, and no ad follows the
        // last article.
        assertEquals(20, news.newsAdapter.articles.size());
        assertEquals(24, news.newsAdapter.getItemCount());
        View first = row(news, list, "Storm nears the coast");
        assertEquals("City News" + time(news.newsAdapter.articles.get(0)), text(first, R.id.adapter_news_tv_time));
        assertEquals("https://news.example/us/1-storm-nears-the-coast", tap(news, first));
        View afterAd = row(news, list, "Wind advisory issued for the bay area");
        // The row after the first ad uses the no-image layout, whose time view has its own id and
        // shows nothing here.
        assertEquals("", text(afterAd, R.id.adapter_news_no_image_tv_time));
        assertEquals("https://news.example/us/5-wind-advisory-issued-for-the-bay-area", tap(news, afterAd));
        View lake = row(news, list, "Lake-effect snow targets the Great Lakes");
        assertEquals("Weather Desk" + time(news.newsAdapter.articles.get(18)), text(lake, R.id.adapter_news_tv_time));
        assertEquals("https://news.example/us/19-lake-effect-snow-targets-the-great-lakes", tap(news, lake));
        assertEquals("", text(row(news, list, "Cold snap grips the Northeast"), R.id.adapter_news_tv_time));
    }

    /** Whether an event went out: its model logs the server's answer under this tag. */
    private static boolean sent(String tag) {
        // Settles first so the request and its logged answer have finished; the tag tells which
        // model sent it.
        HostSupport.settle();
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void deviceReportGoesUpAndItsCountryPicksTheNews() {
        // Coordinates near Paris. The first launch is expected to store country us and the second
        // fr.
        HostSupport.location(48.857, 2.352);
        launch();
        String deviceId = App.getDeviceInfo();
        assertFalse(deviceId.isEmpty());
        assertEquals("us", App.preferences.get("current_country", ""));
        // The report row is gone once the server has answered with a device id.
        assertEquals(0, ReportDao.getInstance().queryAll().size());
        assertTrue(sent("MainModel:"));

        MainActivity second = launch();
        // A second launch keeps the same device id.
        assertEquals(deviceId, App.getDeviceInfo());
        assertEquals("fr", App.preferences.get("current_country", ""));
        assertEquals(0, ReportDao.getInstance().queryAll().size());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        HostSupport.settle();
        // NewsActivity then loads news for the stored country, which shows in its article URLs.
        assertTrue(news.newsAdapter.articles.get(0).getUrl().startsWith("https://news.example/fr/"));

        HomeFragment page = (HomeFragment) second.weatherAdapter.pagerAdapter.getItem(second.currentIndex);
        // A tap on the page's see-more link sends a click event, which the home model logs.
        page.seeMoreText.performClick();
        assertTrue(sent("homeModel:"));
    }

    @Test
    public void reportThatFailsToGoUpStaysForTheNextLaunch() {
        // Appending /down to api.host makes the report fail in this test: the report stays queued
        // in ReportDao and no device id is stored.
        System.setProperty("api.host", HostSupport.server.url() + "/down");
        launch();
        assertEquals(1, ReportDao.getInstance().queryAll().size());
        assertEquals("", App.getDeviceInfo());
        System.setProperty("api.host", HostSupport.server.url());
        // With the host restored, the next launch sends the queued report, empties ReportDao and
        // stores a device id.
        launch();
        assertEquals(0, ReportDao.getInstance().queryAll().size());
        assertFalse(App.getDeviceInfo().isEmpty());
    }

    @Test
    public void reportResultSavesOnlyNonEmptyValuesAndEventsWaitForADeviceId() {
        // Drives the report callback directly, with no activity involved.
        ReportResultCallback callback = new ReportResultCallback(new MainPresenter());
        ReportResultBean empty = new ReportResultBean();
        empty.deviceID = "";
        // An answer with an empty device id and an error both leave nothing stored, and a click
        // event made before any device id exists is not sent.
        callback.onSuccess(empty);
        callback.onError("report failed.");
        new HomePresenter().reportClick("Click_weather");
        assertEquals("", App.getDeviceInfo());
        assertEquals("", App.preferences.get("current_country", ""));
        // || stops at the first true result, but each sent() call settles before reading the log.
        assertFalse(sent("MainModel:") || sent("homeModel:"));

        ReportResultBean full = new ReportResultBean();
        full.deviceID = "dev-1";
        full.country = "gb";
        // A full answer stores the device id and country and lets the main event go out. The later
        // empty answer must not overwrite them.
        callback.onSuccess(full);
        callback.onSuccess(empty);
        assertEquals("dev-1", App.getDeviceInfo());
        assertEquals("gb", App.preferences.get("current_country", ""));
        assertTrue(sent("MainModel:"));
        // Clears the log so the checks below only see new requests. Once a device id exists, even
        // an error answer and a click send their events.
        ShadowLog.clear();
        callback.onError("report failed.");
        new HomePresenter().reportClick("Click_weather");
        assertTrue(sent("MainModel:") && sent("homeModel:"));
    }

    @Test
    public void reportDaoClosesOnTheLastReleaseAndDeletesByLatitudeThenLongitude() {
        ReportDao dao = ReportDao.getInstance();
        // Opens are counted: after two opens, the first release keeps the database open and only
        // the second closes it.
        SQLiteDatabase database = dao.openDatabase();
        dao.openDatabase();
        dao.releaseDatabase();
        assertTrue(database.isOpen());
        dao.releaseDatabase();
        assertFalse(database.isOpen());

        // The two reports have latitude and longitude swapped, so deleting by position shows which
        // argument is the latitude.
        for (double[] at : new double[][]{{1.5, 2.5}, {2.5, 1.5}}) {
            ReportBean report = new ReportBean();
            report.setUserTrack(new ReportBean.UserTrack());
            report.getUserTrack().setLatitude(at[0]);
            report.getUserTrack().setLongitude(at[1]);
            dao.insert(report);
        }
        // Deletes only the row with latitude 1.5 and longitude 2.5, leaving the row whose latitude
        // is 2.5.
        dao.deleteByLocation("1.5", "2.5");
        List<ReportBean> left = dao.queryAll();
        assertEquals(1, left.size());
        assertEquals(2.5, left.get(0).getUserTrack().getLatitude(), 0);
    }

    @Test
    public void reportBuilderFallsBackForMissingCacheValues() {
        Context app = HostSupport.app();
        // With nothing cached, city and country become the string "null", coordinates 0 and WIFI
        // "false". A device section with platform Android is added instead of a device id.
        ReportBean bare = new ReportBuilder(app).buildReport();
        ReportBean.UserTrack track = bare.getUserTrack();
        assertEquals("null", track.getCity());
        assertEquals("null", track.getCountry());
        assertEquals(0, track.getLatitude(), 0);
        assertEquals("false", track.getWIFI());
        assertEquals("Android", bare.device.platform);
        assertNull(bare.deviceID);

        // An active Wi-Fi connection and cached city, country, coordinates and device id follow.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        App.preferences.put("cityName", "Sydney");
        App.preferences.put("country", "Australia");
        App.preferences.put("latitude", -33.869);
        App.preferences.put("longitude", 151.209);
        App.preferences.put("deviceId", "dev-7");
        ReportBean cached = new ReportBuilder(app).buildReport();
        track = cached.getUserTrack();
        assertEquals("Sydney", track.getCity());
        assertEquals("Australia", track.getCountry());
        assertEquals(-33.869, track.getLatitude(), 0);
        assertEquals(151.209, track.getLongitude(), 0);
        assertEquals("true", track.getWIFI());
        // Once a device id is cached, the report carries it in place of the device section.
        assertNull(cached.device);
        assertEquals("dev-7", cached.deviceID);
    }

    @Test
    public void newsRowsMapToArticlesAcrossBatchesWithNoTrailingAd() {
        // Both adapters get the same batches to show that they place ads and report insertions
        // alike.
        MainNewsAdapter adapter = new MainNewsAdapter(HostSupport.app(), new SingleLayoutHelper());
        NewsAdapter newsAdapter = new NewsAdapter(HostSupport.app());
        List<String> opened = new ArrayList<>();
        adapter.setListener(opened::add);
        List<String> inserted = new ArrayList<>();
        // Records each onItemRangeInserted as "start+count" so the exact inserted range can be
        // compared.
        for (RecyclerView.Adapter each : new RecyclerView.Adapter[]{adapter, newsAdapter}) {
            each.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    inserted.add(start + "+" + count);
                }
            });
        }
        int rows = 0;
        List<NewsBean.ArticlesBean> articles = new ArrayList<>();
        // Each pair is articles added and expected rows. 4 articles give 4 rows, since no ad
        // follows the last article. 4 more give 9, with an ad at position 4. 1 more gives 11, as
        // the ad at position 9 now has article 9 after it.
        for (int[] batch : new int[][]{{4, 4}, {4, 9}, {1, 11}}) {
            List<NewsBean.ArticlesBean> page = new ArrayList<>();
            for (int i = 0; i < batch[0]; i++) {
                NewsBean.ArticlesBean article = new NewsBean.ArticlesBean();
                article.title = "Article " + articles.size();
                article.url = "https://news.example/" + articles.size();
                articles.add(article);
                page.add(article);
            }
            adapter.addArticles(page);
            newsAdapter.addArticles(page);
            assertEquals(batch[1], adapter.getItemCount());
            assertEquals(batch[1], newsAdapter.getItemCount());
            // The expected range starts at the previous row count: 0+4, 4+5, then 9+2, where the
            // last includes the new ad row.
            String added = rows + "+" + (batch[1] - rows);
            assertEquals(Arrays.asList(added, added), inserted);
            inserted.clear();
            rows = batch[1];
        }
        FrameLayout parent = new FrameLayout(HostSupport.app());
        for (int row = 0; row < adapter.getItemCount(); row++) {
            // Creates, binds and clicks every row, ads included, as the list would.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(row));
            adapter.onBindViewHolder(holder, row);
            holder.itemView.performClick();
        }
        // Only article rows report a click, so 9 URLs come back in article order out of 11 rows.
        assertEquals(9, opened.size());
        for (int i = 0; i < 9; i++) {
            assertEquals(articles.get(i).url, opened.get(i));
        }
    }
}
