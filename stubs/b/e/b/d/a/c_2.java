package b.e.b.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.e.b.d.a.b.i;
import b.e.b.d.h.a.hba;

/**
 * Stand-in for the Google Mobile Ads native ad loader: a load hands a native ad to the builder's
 * listener on the main thread.
 */
public class c_2 {

    public final hba builder;

    public c_2(Context context, hba builder) {
        this.builder = builder;
    }

    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.listener != null) {
                builder.listener.listener.a(new i(builder.adUnitId));
            }
        });
    }
}
