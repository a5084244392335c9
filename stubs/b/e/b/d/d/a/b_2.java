package b.e.b.d.d.a;

/**
 * Stand-in for Play services' API exception; a.g is its status code.
 */
public class b_2 extends Exception {

    public final Status a = new Status();

    public static class Status {
        public int g;
    }
}
