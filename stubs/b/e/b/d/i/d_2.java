package b.e.b.d.i;

import android.content.Context;

import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Stand-in for Play services' location services: a gives the fused location client, b the
 * settings client, c the location API and d the settings API.
 */
public class d_2 {

    public static final b.e.b.d.d.a.a_2 c = new b.e.b.d.d.a.a_2();
    public static final SettingsApi d = new SettingsApi();

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public static b.e.b.d.d.a.d_2 b(Context context) {
        return new b.e.b.d.d.a.d_2(context);
    }

    public static class SettingsApi {
        public LocationSettingsRequest a(b.e.b.d.d.a.e_2 client, LocationSettingsRequest request) {
            return request;
        }
    }
}
