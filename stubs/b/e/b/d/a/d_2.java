package b.e.b.d.a;

/**
 * Stand-in for the Google Mobile Ads ad request; a_2 is its builder and a the request to load.
 */
public class d_2 {

    public final d_2 a = this;

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
