package b.e.b.d.a;

/**
 * Stand-in for the Google Mobile Ads ad listener: d() is called when an ad has loaded.
 */
public abstract class b_2 {

    public void d() {
    }
}
