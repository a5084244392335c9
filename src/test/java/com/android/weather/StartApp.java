/*
 * Runs the app on the host from StartUpActivity into MainActivity, at the location given by the
 * system property "location" (default 48.85,2.35). It prints the main screen's city, its current
 * weather, its hourly and daily rows and the news titles, then saves a drawing of the screen to
 * target/main-screen.png. Native graphics mode is what makes the final draw produce real pixels.
 */
package com.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.air.weather.R;
import com.android.weather.bean.NewsBean;
import com.android.weather.ui.activity.StartUpActivity;
import com.android.weather.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as a user does: mvn -B -q test -Dtest=StartApp [-Dlocation=LAT,LNG].
 * Only the host's part is done here; prints the main screen and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HostSupport.start();
        HostSupport.grantPermissions();
        // The property is split on commas into latitude and longitude; a value with no comma
        // leaves no second element, and the parse below throws.
        String[] location = System.getProperty("location", "48.85,2.35").split(",");
        HostSupport.location(Double.parseDouble(location[0]), Double.parseDouble(location[1]));

        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // A real 2.5 s sleep comes before reading the intent StartUpActivity started; MainActivity
        // is then built from that intent.
        Thread.sleep(2500);
        Intent next = shadowOf(startUp).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Network is turned on only after setup; settle() then lets the start-up fetches fill the
        // screen.
        HostSupport.network(true);
        HostSupport.settle();

        System.out.println("City: " + main.headerAdapter.currentCity);
        HomeFragment page = (HomeFragment) main.weatherAdapter.pagerAdapter.getItem(main.currentIndex);
        System.out.println("Now: " + page.currentTempText.getText() + page.currentTempUnitText.getText()
                + " " + page.descText.getText() + ", max/min " + page.maxMinText.getText()
                + ", UV " + page.uvIndexText.getText() + ", humidity " + page.humidityText.getText()
                + ", pressure " + page.pressureText.getText() + ", " + page.updateTimeText.getText());
        printRows("Hourly", page.getView().findViewById(R.id.home_recycler_view_hour));
        printRows("Daily", page.getView().findViewById(R.id.home_recycler_view_day));
        for (NewsBean.ArticlesBean article : main.newsAdapter.articles) {
            System.out.println("News: " + article.getTitle());
        }

        View root = main.getWindow().getDecorView();
        // Two passes of measure, layout and settle, so that views filled in during the first
        // settle are measured and laid out again before drawing.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            HostSupport.settle();
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printRows(String label, RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder(label + ":");
            // Each row's text views are appended after the label in view order.
            collectText(list.getChildAt(i), row);
            System.out.println(row);
        }
    }

    private static void collectText(View view, StringBuilder out) {
        // Depth first: a TextView adds its text, a ViewGroup recurses into its children, and any
        // other view adds nothing.
        if (view instanceof TextView) {
            out.append(' ').append(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectText(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
