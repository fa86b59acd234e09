package com.syretec.didon.app;

import android.app.Activity;
import android.app.ActivityManager;
import com.syretec.didon.DDApplication;
import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.igexin.sdk.PushManager;
import com.syretec.didon.db.DbManagerImpl;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.http.HttpUtil;
import com.syretec.didon.receiver.MyGTIntentService;
import com.syretec.didon.receiver.RongIMReceiveMessageListener;
import com.syretec.didon.util.MyActivityManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: the current city and location shared by the screens, and the start-up the
 * code relies on (the server setting, one HTTP client for every request, the local database, the
 * current activity, push and chat).
 */
public class App extends DDApplication {
    /** The system property that points the server addresses the code names at another host. */
    public static final String SERVER_HOST_PROPERTY = "didon.server.host";
    private static final String SERVER_HOST_PREFIX = "203.0.113.";
    /** Outside hosts the setting sends to the host's :20000 port: Ping An's pages, the placeholder media's hosts. */
    private static final List<String> OUTSIDE_HOSTS = Arrays.asList("cz.pingan.com.cn", "media.example", "img.service.example");

    public static BeanCity city = new BeanCity();
    public static double lat;
    public static double lng;

    private static String serverHost;

    @Override
    public void onCreate() {
        super.onCreate();
        serverHost = System.getProperty(SERVER_HOST_PROPERTY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = HttpUrl.parse(serverUrl(request.url().toString()));
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
        DbManagerImpl.init(this);
        OkHttpUtils.initClient(client);
        HttpUtil.initClient(client);
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, MyGTIntentService.class);
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new RongIMReceiveMessageListener());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Maps an address of the app's servers (the 203.0.113.x hosts the code names) to the host the
     * {@link #SERVER_HOST_PROPERTY} setting gives, keeping scheme, port, path and query (Ping An's
     * pages and the placeholder media go to that host's port 20000 over http, keeping path and query). Other
     * addresses, and every address when the setting is absent, stay as they are.
     */
    public static String serverUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (serverHost != null && !serverHost.isEmpty() && parsed != null && OUTSIDE_HOSTS.contains(parsed.host())) {
            return parsed.newBuilder().scheme("http").host(serverHost).port(20000).build().toString();
        }
        if (serverHost == null || serverHost.isEmpty() || parsed == null
                || !parsed.host().startsWith(SERVER_HOST_PREFIX)) {
            return url;
        }
        return parsed.newBuilder().host(serverHost).build().toString();
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }
}
