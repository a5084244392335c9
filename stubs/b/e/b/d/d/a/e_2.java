package b.e.b.d.d.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play services' API client: a connects (telling the connection callbacks), b
 * disconnects, d tells whether it is connected and e whether it is connecting. a_2 is its builder.
 */
public class e_2 {

    public final List<b_2> connectionCallbacks;
    public boolean connected;

    public e_2(List<b_2> connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public void a() {
        connected = true;
        for (b_2 callback : connectionCallbacks) {
            callback.a(null);
        }
    }

    public void b() {
        connected = false;
    }

    public boolean d() {
        return connected;
    }

    public boolean e() {
        return false;
    }

    public interface b_2 {
        void a(Bundle connectionHint);

        void b(int cause);
    }

    public interface c_2 {
        void a(ConnectionResult result);
    }

    public static class a_2 {

        public final List<c_2> p = new ArrayList<>();
        public final List<b_2> o = new ArrayList<>();
        public final Map<b.e.b.d.d.a.a_2, Object> j = new HashMap<>();
        public final List<Object> c = new ArrayList<>();
        public final List<Object> b_4 = new ArrayList<>();

        public a_2(Context context) {
        }

        public e_2 a() {
            return new e_2(o);
        }
    }
}
