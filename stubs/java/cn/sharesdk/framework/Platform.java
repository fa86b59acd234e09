// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one share target. This phone has no client app for any
// platform, so a share is kept (the last one, as the target would have got it) and answered as cancelled by the user,
// unless a test's own call says the user completed it; the answer comes later on the main thread, as the service's does.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    /** The last share handed to a platform, and whether the user completes the next ones (a test's own call). */
    public static ShareParams lastShared;
    public static boolean userCompletes;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        final boolean started = ShareSDK.started > 0;
        if (started) {
            lastShared = params;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!started) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException("ShareSDK not started"));
                } else if (userCompletes) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                }
            }
        });
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public Bitmap imageData;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
