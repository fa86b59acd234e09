/*
 * Runs one system image pick and returns its result, with no layout of its own. onCreate starts
 * the picker unless saved state says one is already open. onActivityResult takes the pick, and
 * save copies it into EXTRA_DIR or a cache fallback, as a centred square JPEG when EXTRA_CROP is
 * set. The activity then finishes with the path in EXTRA_RESULT, or with RESULT_CANCELED. decode
 * supplies a reduced bitmap for the square case.
 */
package com.syretec.didon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picture picker ImageSelectUtils opens. It has no screen of its own: it asks the system's
 * picker for one image (ACTION_GET_CONTENT, image/*), copies the chosen picture into the folder
 * of EXTRA_DIR (as a centred square JPEG when EXTRA_CROP is true) and returns its path in
 * EXTRA_RESULT (an ArrayList<String>) with RESULT_OK. Cancelling returns RESULT_CANCELED and no
 * data.
 */
public class ImageSelectActivity extends Activity {
    private static final String TAG = "ImageSelectActivity";
    public static final String EXTRA_DIR = "dir";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_RESULT = "select_result";

    private static final int REQUEST_PICK = 1;
    /**
     * Saved-state key for picking, so that recreating the activity while the picker is up does not
     * open a second picker.
     */
    private static final String STATE_PICKING = "picking";

    private boolean picking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picking = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PICKING);
        if (!picking) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, REQUEST_PICK);
                // Marked only once the picker has really started; if starting fails, the activity
                // cancels and finishes at once.
                picking = true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有可以选择图片的应用", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKING, picking);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        picking = false;
        // A cancelled pick may come back with no Intent at all, hence the null check before
        // reading its URI.
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // An absent EXTRA_DIR arrives as null and save falls back to the cache folder; EXTRA_CROP
        // defaults to false.
        String path = save(uri, getIntent().getStringExtra(EXTRA_DIR),
                getIntent().getBooleanExtra(EXTRA_CROP, false));
        if (path == null) {
            Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            // EXTRA_RESULT holds a one-element list with the saved path.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }

    /**
     * Copies the picture at uri into dir (the app's cache folder when dir cannot be created) and
     * returns the copy's path; null when the content is not a readable picture.
     */
    private String save(Uri uri, String dirPath, boolean crop) {
        File dir = dirPath == null ? null : new File(dirPath);
        // Uses dir if it exists or can be made, else cache/image; only when that also fails is
        // there no copy.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = new File(getCacheDir(), "image");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
        }
        // Named by the current time in milliseconds, and given .jpg even when the uncropped
        // content is another format.
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (crop) {
                Bitmap bitmap = decode(uri);
                if (bitmap == null) {
                    return null;
                }
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // Cuts the middle square: a 2000x1500 bitmap gives side 1500, starting at x 250, y
                // 0.
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
                OutputStream out = new FileOutputStream(target);
                try {
                    if (!square.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        return null;
                    }
                } finally {
                    out.close();
                }
            } else {
                InputStream in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                try {
                    FileUtils.copy(in, target);
                } finally {
                    in.close();
                }
                // The copy is checked by reading only its bounds; content that does not decode as
                // a picture is deleted and refused.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(target.getAbsolutePath(), bounds);
                if (bounds.outWidth <= 0) {
                    target.delete();
                    return null;
                }
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // SecurityException covers a provider that refuses to open the URI; the partial target
            // file is removed.
            Log.w(TAG, "cannot copy " + uri + ": " + e.getMessage());
            target.delete();
            return null;
        }
    }

    /**
     * Decodes the picture scaled down by a power of two. It takes two passes because the bounds
     * pass consumes the stream, so the stream is opened again.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while the shorter side stays at least MAX_SIDE: 4000x3000 gives 1500 at sample 2,
        // and 750 at sample 4 is too small, so it decodes at 2000x1500.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= ImageFactory.MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
