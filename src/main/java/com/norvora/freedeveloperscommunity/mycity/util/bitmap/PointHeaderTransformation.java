package com.norvora.freedeveloperscommunity.mycity.util.bitmap;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the centre of a bitmap and stretches it to the full screen
 * width for a header. One shared instance is used, and each getInstance call replaces its metrics.
 */
public class PointHeaderTransformation implements Transformation {

    /**
     * Holds the height computed by the most recent transform() so other code can size the header
     * to match. It stays 0 until the first image has been transformed.
     */
    public static int headetHeight = 0;
    private static PointHeaderTransformation sTransformation = new PointHeaderTransformation();
    private DisplayMetrics mMetrics;

    public static PointHeaderTransformation getInstance(DisplayMetrics metrics) {
        sTransformation.mMetrics = metrics;
        return sTransformation;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth = mMetrics.widthPixels;

        int bitmapWidth = source.getWidth();
        int bitmapHight = source.getHeight();

        // Example: screen 1080 px wide and source 800x600 gives a ratio of 1.35, so targetHeight =
        // 600 * 1.35 * 1.3 = 1053.
        double aspectRatio = (double) targetWidth / bitmapWidth;
        int targetHeight = (int) ((bitmapHight) * aspectRatio * 1.3);
        headetHeight = targetHeight;

        // Crops a centred square with side equal to the source height. With an 800x600 source,
        // xPos = 100 and retWidth = 600. A source taller than wide is taken whole.
        int xPos = Math.max(0, (bitmapWidth - bitmapHight) / 2);
        int retWidth = Math.min(bitmapWidth, bitmapHight);

        Bitmap squaredBitmap = Bitmap.createBitmap(source, xPos, 0, retWidth, bitmapHight);
        Bitmap result = Bitmap.createScaledBitmap(squaredBitmap, targetWidth, targetHeight, false);
        // Picasso requires the source to be recycled when a different bitmap is returned, and it
        // must not be recycled when the same one comes back.
        if (result != source) {
            source.recycle();
        }

        return result;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key, so a bitmap is cached per screen width.
        return "cell big transform " + mMetrics.widthPixels;
    }
}
