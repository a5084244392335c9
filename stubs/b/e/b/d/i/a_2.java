package b.e.b.d.i;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play services' fused location client. A request hands the newest location that
 * Android's LocationManager reports to the callback on the given looper; with no location there is
 * no callback. a(callback) removes a callback, and a removed callback gets nothing more.
 */
public class a_2 {

    public final Context context;
    public final Set<b_2> callbacks = new HashSet<>();

    public a_2(Context context) {
        this.context = context;
    }

    public void a(LocationRequest request, b_2 callback, Looper looper) {
        callbacks.add(callback);
        new Handler(looper).post(() -> {
            Location location = lastLocation();
            if (location != null && callbacks.contains(callback)) {
                callback.a(new LocationResult(location));
            }
        });
    }

    public void a(b_2 callback) {
        callbacks.remove(callback);
    }

    @SuppressWarnings("MissingPermission")
    public Location lastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
