// Stand-in for the Google Maps SDK (not served here): only what the app calls.
package com.google.android.gms.maps;

import android.location.Location;

/** A provider of the user's position that the map activates while its location layer is on. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
