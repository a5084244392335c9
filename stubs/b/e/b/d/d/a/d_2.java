package b.e.b.d.d.a;

import android.content.Context;

/**
 * Stand-in for Play services' settings client; g is its API client.
 */
public class d_2 {

    public final e_2 g;

    public d_2(Context context) {
        g = new e_2.a_2(context).a();
    }
}
