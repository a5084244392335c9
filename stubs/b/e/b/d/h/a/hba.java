package b.e.b.d.h.a;

/**
 * Stand-in for the Google Mobile Ads native ad loader builder: keeps the ad unit and listener.
 */
public class hba {

    public final String adUnitId;
    public lb listener;

    public hba(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(lb listener) {
        this.listener = listener;
    }

    public hba fa() {
        return this;
    }
}
