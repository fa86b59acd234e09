package com.syretec.didon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syretec.didon.http.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loading pictures from the network and combining them.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";
    /** Side, in pixels, of the picture mergeImage makes. */
    private static final int MERGE_SIZE = 120;
    /** Gap, in pixels, between the tiles of a merged picture. */
    private static final int MERGE_GAP = 2;

    /**
     * Downloads the picture at url with the app's HTTP client. Blocks: call it off the main
     * thread. Null when the download or the decoding fails.
     */
    public static Bitmap getImageByUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = HttpUtil.getInstance().getOkHttpClient().newCall(request).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                InputStream in = body.byteStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "cannot load " + url + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * One square picture tiling up to four bitmaps: one fills it, two stand side by side, three
     * or four fill a 2x2 grid. Null bitmaps are skipped; with none the result is null.
     */
    public static Bitmap mergeImage(Bitmap[] bitmaps) {
        int count = 0;
        Bitmap[] tiles = new Bitmap[4];
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null && count < tiles.length) {
                    tiles[count++] = b;
                }
            }
        }
        if (count == 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(MERGE_SIZE, MERGE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        int half = (MERGE_SIZE - MERGE_GAP) / 2;
        if (count == 1) {
            draw(canvas, tiles[0], new Rect(0, 0, MERGE_SIZE, MERGE_SIZE));
        } else if (count == 2) {
            int top = (MERGE_SIZE - half) / 2;
            draw(canvas, tiles[0], new Rect(0, top, half, top + half));
            draw(canvas, tiles[1], new Rect(MERGE_SIZE - half, top, MERGE_SIZE, top + half));
        } else {
            for (int i = 0; i < count; i++) {
                int left = (i % 2 == 0) ? 0 : MERGE_SIZE - half;
                int top = (i < 2) ? 0 : MERGE_SIZE - half;
                draw(canvas, tiles[i], new Rect(left, top, left + half, top + half));
            }
        }
        return result;
    }

    /**
     * Draws the centred square part of bitmap into dst.
     */
    private static void draw(Canvas canvas, Bitmap bitmap, Rect dst) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), dst, null);
    }

    /**
     * Loads the picture at url into imageView.
     */
    public static void setImageUrl(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
