package b.e.b.d.d.e;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads logger.
 */
public class e_2 {

    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
