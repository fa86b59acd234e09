package com.syretec.didon.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The other version's image loading, over Universal Image Loader. Network images come through
 * okhttputils' client, as the app's requests do; a file path shows the file.
 */
public class ImageLoader2 {

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private static final DisplayImageOptions defaultOptions = getOptions(R.drawable.icon_default);

    // Ready as soon as the class is used, also by screens that call ImageLoader itself after getOptions.
    static {
        Context context = DDApplication.getInstance();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                    .imageDownloader(new ClientDownloader(context))
                    .defaultDisplayImageOptions(defaultOptions)
                    .build());
        }
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    /** Options showing the image resource while loading, for no address and on failure. */
    public static DisplayImageOptions getOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    public void display(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(toUri(uri), imageView, defaultOptions);
    }

    public void displayImage(String uri, ImageView imageView) {
        display(uri, imageView);
    }

    public void displayPortrait(String uri, ImageView imageView) {
        display(uri, imageView);
    }

    public void displayAvatar(String uri, ImageView imageView) {
        display(uri, imageView);
    }

    private static String toUri(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith("/") ? "file://" + uri : uri;
    }

    /** Reads network images with okhttputils' client (which points the app's server addresses at the setting). */
    private static class ClientDownloader extends BaseImageDownloader {

        ClientDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            Response response = OkHttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(imageUri).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + imageUri);
            }
            return response.body().byteStream();
        }
    }
}
