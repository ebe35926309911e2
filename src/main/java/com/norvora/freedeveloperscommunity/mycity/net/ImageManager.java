/*
 * Holds one Picasso client in a static slot: setupImageManager builds it from a Context, and
 * getClient hands it out afterwards.
 */
package com.norvora.freedeveloperscommunity.mycity.net;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Manages Picasso client, caches and loads images.
 */
public class ImageManager {
    private static ImageManager sManager;
    private Picasso mPicasso;

    private ImageManager(Context context) {
        mPicasso = Picasso.with(context);
    }

    public static void setupImageManager(Context context) {
        sManager = new ImageManager(context);
    }

    /**
     * Call setupImageManager first, because until then sManager is null.
     */
    public static Picasso getClient() {
        return sManager.mPicasso;
    }
}
