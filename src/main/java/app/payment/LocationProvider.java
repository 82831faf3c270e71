/*
 * Contract for obtaining a Location with the help of an Android Context.
 */
package app.payment;

import android.content.Context;
import android.location.Location;

public interface LocationProvider {

    Location getLocation(Context context);

}
