package b.e.b.d.m;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Play services task that has succeeded: success listeners get the result on the
 * main thread; failure listeners are never called.
 */
public class g {

    public final Object result;

    public g(Object result) {
        this.result = result;
    }

    public g a(e_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
        return this;
    }

    public g a(d_2 listener) {
        return this;
    }
}
