package com.syretec.didon.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small string cache kept in files under the app's cache folder ("ACache"), one file per key.
 * Each entry lives for the number of seconds given when it was put; an expired entry reads as
 * missing and its file is removed.
 */
public class ACache {
    private static final String TAG = "ACache";
    private static final String DIR_NAME = "ACache";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), DIR_NAME));
        }
        return instance;
    }

    /**
     * Stores value under key for seconds seconds (0 or less: it expires at once).
     */
    public synchronized void put(String key, String value, int seconds) {
        if (key == null || value == null) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return;
        }
        long expiresAt = System.currentTimeMillis() + seconds * 1000L;
        File file = fileFor(key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((expiresAt + "\n").getBytes(UTF8));
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file + ": " + e.getMessage());
            file.delete();
        } finally {
            close(out);
        }
    }

    /**
     * The value stored under key, or null when there is none or it has expired.
     */
    public synchronized String getAsString(String key) {
        if (key == null) {
            return null;
        }
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        String text;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            text = new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file + ": " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
        int newline = text.indexOf('\n');
        long expiresAt;
        try {
            expiresAt = newline < 0 ? 0 : Long.parseLong(text.substring(0, newline));
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
        if (System.currentTimeMillis() >= expiresAt) {
            file.delete();
            return null;
        }
        return text.substring(newline + 1);
    }

    private File fileFor(String key) {
        // Keys may hold any characters; their digest makes a safe file name.
        return new File(dir, MD5Util.getMD5String(key));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
