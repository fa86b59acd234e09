/*
 * Turns a picked Uri string into a readable file path, and saves promotional images and text for
 * sharing. getRealPathFromUri first tries the media store's DATA column, and if that fails it
 * copies the content into cache/picked under a timestamped, sanitized name. savePhotosAndIntro
 * copies the text to the clipboard on the calling thread. A new thread then downloads each image,
 * writes it as a JPEG under Pictures/didon, asks the media scanner to index the saved files, and
 * reports the count with a toast posted to the UI thread. Cursors and streams are closed in
 * finally blocks.
 */
package com.syretec.didon.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import com.syretec.didon.bean.CollegeSpreadInfo;
import com.syretec.didon.bean.SpreadImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers: local paths for picked content, saving promotional material to the gallery.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    /** Folder under the public Pictures folder where saved material goes. */
    private static final String SAVE_DIR = "didon";

    /**
     * A file path for uri (a content://, file:// or plain path text). Content the media store
     * knows by path gives that path; other content is copied into the app's cache folder and the
     * copy's path is returned. Null when the content cannot be read.
     */
    public static String getRealPathFromUri(Context context, String uriString) {
        if (uriString == null) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        // Text with no scheme, such as "/sdcard/a.jpg", is taken as a plain path and returned
        // unchanged.
        if (scheme == null) {
            return uriString;
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Other schemes such as http, or a missing context, come back as given because neither
        // lookup can run.
        if (!"content".equalsIgnoreCase(scheme) || context == null) {
            return uriString;
        }
        String path = queryDataColumn(context, uri);
        // The DATA path may be null or point to an unreadable file; in both cases the content is
        // copied instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // moveToFirst is false for an empty result, and only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider may throw, for example on a column it does not support; this is logged
            // and treated as no path.
            Log.w(TAG, "no path for " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The provider's display name for the content, or null; it is used only to name the cache
     * copy.
     */
    private static String displayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no name for " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = displayName(context, uri);
        if (name == null || name.length() == 0) {
            name = "content";
        }
        // The timestamp prefix keeps repeated picks of the same name apart. Each character other
        // than letters, digits, dot, underscore and hyphen becomes "_", so "my photo.jpg" becomes
        // "<millis>_my_photo.jpg".
        name = System.currentTimeMillis() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = new File(context.getCacheDir(), "picked");
        // If the folder cannot be made there is nowhere to write, so the answer is null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, name);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream counts as unreadable content.
            if (in == null) {
                return null;
            }
            copy(in, target);
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot copy " + uri + ": " + e.getMessage());
            // A partly written copy is removed so that no truncated file stays in the cache.
            target.delete();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Saves the item's pictures into the gallery (Pictures/didon) and puts its text on the
     * clipboard, so the user can post both in another app. The downloads run in the background;
     * a toast tells how many pictures were saved.
     */
    public static void savePhotosAndIntro(final Activity activity, CollegeSpreadInfo info) {
        if (activity == null || info == null) {
            return;
        }
        // The clipboard is set before any download, so the text is copied even if every image
        // fails.
        String text = info.getText();
        if (text != null && text.length() > 0) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("intro", text));
            }
        }
        // The addresses are collected on the calling thread. Null or blank sources are skipped and
        // do not count toward the total shown in the toast.
        final List<String> urls = new ArrayList<>();
        List<SpreadImageInfo> images = info.getImageVes();
        if (images != null) {
            for (SpreadImageInfo image : images) {
                if (image != null && image.getSrc() != null && image.getSrc().length() > 0) {
                    urls.add(image.getSrc());
                }
            }
        }
        // The worker uses the application context for the media scanner and the toast.
        final Context appContext = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), SAVE_DIR);
                int saved = 0;
                List<String> paths = new ArrayList<>();
                // If the folder cannot be created, no image is saved and the toast reports 0 of
                // the total.
                if (dir.exists() || dir.mkdirs()) {
                    for (int i = 0; i < urls.size(); i++) {
                        Bitmap bitmap = ImageUtil.getImageByUrl(urls.get(i));
                        if (bitmap == null) {
                            continue;
                        }
                        // The index i keeps names distinct within a batch even when two saves fall
                        // in the same millisecond.
                        File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                        if (saveJpeg(bitmap, file)) {
                            saved++;
                            paths.add(file.getAbsolutePath());
                        }
                    }
                } else {
                    Log.w(TAG, "cannot create " + dir);
                }
                // Scanning makes the new files appear in gallery apps; it is skipped when nothing
                // was saved.
                if (!paths.isEmpty()) {
                    MediaScannerConnection.scanFile(appContext, paths.toArray(new String[0]), null, null);
                }
                final int count = saved;
                final int total = urls.size();
                // The toast is posted through runOnUiThread so that it is shown from the UI
                // thread, not from the worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no image addresses at all, count and total are both 0, so the
                        // full-success message is shown.
                        String msg = count == total ? "图片已保存到相册，文案已复制"
                                : "已保存" + count + "/" + total + "张图片，文案已复制";
                        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static boolean saveJpeg(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90. compress answers false when encoding fails, and that file is not counted
            // as saved.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file + ": " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The caller owns and closes in. out is closed here even when a read or write throws.
     */
    static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Errors from close are swallowed so that cleanup never replaces the caller's result or
     * exception.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
