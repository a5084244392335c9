package b.e.b.d.i;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Stand-in for Play services' location callback.
 */
public abstract class b_2 {

    public void a(LocationResult result) {
    }

    public void a(LocationAvailability availability) {
    }
}
