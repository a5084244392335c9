package b.e.b.d.a.b;

/**
 * Stand-in for the Google Mobile Ads native ad; b_2 receives one when it has loaded.
 */
public class i {

    public final String adUnitId;

    public i(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface b_2 {
        void a(i nativeAd);
    }
}
