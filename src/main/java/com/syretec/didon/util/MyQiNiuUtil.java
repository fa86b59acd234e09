package com.syretec.didon.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUrl;
import com.syretec.didon.http.api.CommonApi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cz.msebera.android.httpclient.Header;
import didon.syretec.qiniu.qiniu.UpLoadListener;

/**
 * Uploads files to the Qiniu file store with the Qiniu SDK.
 * <p>
 * Each upload first asks the app server for an upload token (POST ApiUrl.getQiNiuUploadToken,
 * through CommonApi). The server answers in its usual envelope:
 * {"success":true,"entities":{"token":"...","upHost":"http://host:port","domain":"http://host:port/path"}}
 * where token is a Qiniu upload token, upHost the upload server the SDK posts the file to, and
 * domain the address files are downloaded from. The listener gets domain + "/" + key, the key
 * being the one the upload server reports.
 * All listener calls come on the main thread.
 */
public class MyQiNiuUtil {
    private static final String TAG = "MyQiNiuUtil";
    private static final int JPEG_QUALITY = 80;

    /** One upload manager per upload server. */
    private static final Map<String, UploadManager> MANAGERS = new HashMap<>();

    static {
        // The SDK would otherwise record every upload and send the records to its vendor's log
        // server.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }

    /**
     * Uploads the file as it is (voice recordings, videos...).
     */
    public static void uploadQiuniuForFile(final File file, final UpLoadListener listener) {
        if (file == null || !file.isFile() || file.length() == 0) {
            Log.w(TAG, "nothing to upload: " + file);
            listener.erro();
            return;
        }
        requestToken(new TokenHandler() {
            @Override
            public void onToken(UploadManager manager, String token, String domain) {
                String key = newKey("file", extension(file.getName()));
                manager.put(file, key, token, completion(domain, key, listener), null);
            }
        }, listener);
    }

    /**
     * Uploads the picture in the file, reduced by ImageFactory and sent as JPEG.
     */
    public static void uploadQiuniuForImgFile(File file, UpLoadListener listener) {
        Bitmap bitmap = file == null ? null : ImageFactory.getBitmap(file.getAbsolutePath());
        if (bitmap == null) {
            Log.w(TAG, "not a picture: " + file);
            listener.erro();
            return;
        }
        uploadQiuniu(bitmap, listener);
    }

    /**
     * Uploads the bitmap as JPEG.
     */
    public static void uploadQiuniu(Bitmap bitmap, final UpLoadListener listener) {
        if (bitmap == null) {
            listener.erro();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
            listener.erro();
            return;
        }
        final byte[] data = out.toByteArray();
        requestToken(new TokenHandler() {
            @Override
            public void onToken(UploadManager manager, String token, String domain) {
                String key = newKey("image", ".jpg");
                manager.put(data, key, token, completion(domain, key, listener), null);
            }
        }, listener);
    }

    private interface TokenHandler {
        void onToken(UploadManager manager, String token, String domain);
    }

    private static void requestToken(final TokenHandler handler, final UpLoadListener listener) {
        CommonApi.queryApi2(ApiUrl.getQiNiuUploadToken, null, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String str, HttpResponse response) {
                if (response == null || !response.success) {
                    Log.w(TAG, "no upload token: " + (response == null ? str : response.msg));
                    listener.erro();
                    return;
                }
                String entities = JsonUtil.getString(str, "entities");
                String token = JsonUtil.getString(entities, "token");
                String upHost = JsonUtil.getString(entities, "upHost");
                String domain = JsonUtil.getString(entities, "domain");
                if (StringUtil.isEmpty(token) || StringUtil.isEmpty(upHost) || StringUtil.isEmpty(domain)) {
                    Log.w(TAG, "incomplete upload token answer: " + entities);
                    listener.erro();
                    return;
                }
                handler.onToken(managerFor(upHost), token, domain);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.w(TAG, "upload token request failed: " + throwable);
                listener.erro();
            }
        });
    }

    private static UpCompletionHandler completion(final String domain, final String key,
                                                  final UpLoadListener listener) {
        return new UpCompletionHandler() {
            @Override
            public void complete(String upKey, ResponseInfo info, JSONObject response) {
                if (info == null || !info.isOK()) {
                    Log.w(TAG, "upload failed: " + info);
                    listener.erro();
                    return;
                }
                String storedKey = response != null ? response.optString("key", upKey) : upKey;
                if (StringUtil.isEmpty(storedKey)) {
                    storedKey = key;
                }
                String base = domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
                listener.complete(base + "/" + storedKey);
            }
        };
    }

    /**
     * The upload manager posting to upHost ("http://host:port", "https://host" or "host:port").
     */
    private static synchronized UploadManager managerFor(String upHost) {
        UploadManager manager = MANAGERS.get(upHost);
        if (manager == null) {
            boolean https = upHost.startsWith("https://");
            String host = upHost.replaceFirst("^https?://", "");
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(https)
                    .build();
            manager = new UploadManager(config);
            MANAGERS.put(upHost, manager);
        }
        return manager;
    }

    private static String newKey(String folder, String extension) {
        return folder + "/" + UUID.randomUUID().toString().replace("-", "") + extension;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1 || name.length() - dot > 6) {
            return "";
        }
        return name.substring(dot).toLowerCase();
    }
}
