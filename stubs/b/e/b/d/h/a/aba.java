package b.e.b.d.h.a;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads client entry point that starts native ad loader builders.
 */
public class aba {

    public static final aba a = new aba();
    public final aba c = this;

    public hba a(Context context, String adUnitId, be options) {
        return new hba(adUnitId);
    }
}
