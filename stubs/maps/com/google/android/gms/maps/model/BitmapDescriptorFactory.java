// Stand-in for the Google Maps SDK (not served here): only what the app calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Works without the SDK's required maps initialization.
        return new BitmapDescriptor(image);
    }
}
