package com.syretec.didon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads picture files at a size fit for showing and uploading.
 */
public class ImageFactory {
    /** Longest side, in pixels, of the bitmaps getBitmap returns (or about: decoding halves). */
    public static final int MAX_SIDE = 1280;

    /**
     * The picture at path, decoded at the largest power-of-two reduction whose longer side is
     * still at least MAX_SIDE (so a 4000x3000 photo comes back 2000x1500); null when the file
     * is missing or not a picture.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
