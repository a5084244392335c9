package b.e.b.d.d.a;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a Play services API descriptor; a_5 gives the scopes it needs (none).
 */
public class a_2 {

    public final Scopes a_5 = new Scopes();

    public static class Scopes {
        public List<Object> a(Object options) {
            return Collections.emptyList();
        }
    }
}
