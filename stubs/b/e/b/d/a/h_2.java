package b.e.b.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads interstitial: a loads (reporting loaded to the listener on
 * the main thread), b shows it, which here only logs.
 */
public class h_2 {

    public final Loader a_5 = new Loader();
    public String adUnitId;
    public b_2 listener;

    public h_2(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public class Loader {

        public boolean loaded;

        public void a(d_2 request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.d();
                }
            });
        }

        public void b() {
            Log.i("Ads", "interstitial " + adUnitId + " shown, loaded: " + loaded);
        }
    }
}
