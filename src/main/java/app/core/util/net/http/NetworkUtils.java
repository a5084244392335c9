package app.core.util.net.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import app.core.ThreadPoolRunner;
import weather.callback.ParsedCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HTTP, thread pool, locale, time and window helpers shared by the whole app. When the system
 * property "api.host" is set (e.g. http://127.0.0.1:8080), every request goes to that host with
 * its path and query kept.
 */
public class NetworkUtils {

    public static final ThreadPoolRunner executor = new ThreadPoolRunner(1, 1, 1000);

    public static ThreadPoolRunner getExecutor() {
        return executor;
    }

    /**
     * Blocking GET; on success the body goes to the callback on this thread with the data type,
     * on failure the error is only logged.
     */
    public static void request(String url, String dataType, ParsedCallback<String> callback) {
        try {
            HttpURLConnection connection = open(url);
            String body = read(connection);
            callback.onParsed(body, dataType);
        } catch (IOException e) {
            Log.e("NetworkUtils", "request failed: " + url, e);
        }
    }

    /**
     * Blocking POST of a JSON body; returns the response text, or null on failure.
     */
    public static String post(String body, String url) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (IOException e) {
            Log.e("NetworkUtils", "post failed: " + url, e);
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        String host = System.getProperty("api.host");
        if (host != null && !host.isEmpty()) {
            URL original = new URL(url);
            url = host + original.getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        connection.disconnect();
        return out.toString("UTF-8");
    }

    /**
     * The device's language code, e.g. "en"; the weather API and the saved cities use it.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String formatDate(String millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    public static String formatTime(String millis) {
        return formatDate(millis, "HH:mm");
    }

    /**
     * A news time given as UTC "yyyy/MM/dd HH:mm:ss" shown as local " MM/dd HH:mm"; text in
     * another form is shown as it is.
     */
    public static String formatNewsTime(String utcTime) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return " " + new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(parser.parse(utcTime));
        } catch (ParseException e) {
            return " " + utcTime;
        }
    }

    public static int toFahrenheit(double celsius) {
        return (int) Math.round(celsius * 1.8 + 32);
    }

    public static String getVersionLevel(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
