// Stand-in for React Native's ReactContext: the Context of a React instance; knows the current host activity and its native modules, and passes its activity results to the registered listeners.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners =
            new CopyOnWriteArraySet<>();
    private WeakReference<Activity> mCurrentActivity;
    private final List<NativeModule> mNativeModules = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** Called by the ReactInstanceManager with the native modules its packages made for this context. */
    public void initializeWithModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    /** The instance's native module of that class (what JS calls by the module's name), or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        for (NativeModule module : mNativeModules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    /** The host activity while it is alive, else null. */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /** Called by the ReactInstanceManager when the host activity resumes. */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** Called by the ReactInstanceManager when the host activity is destroyed. */
    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    /** Called by the ReactInstanceManager with the host activity's results. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
