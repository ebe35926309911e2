// Stand-in for the Google Maps SDK (not served here): a marker picture.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** Stand-in reader: the picture it was made from. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
