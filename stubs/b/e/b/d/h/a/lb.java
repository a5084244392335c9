package b.e.b.d.h.a;

import b.e.b.d.a.b.i;

/**
 * Stand-in for the Google Mobile Ads wrapper around a native ad listener.
 */
public class lb {

    public final i.b_2 listener;

    public lb(i.b_2 listener) {
        this.listener = listener;
    }
}
