// Stand-in for React Native's ReactInstanceManagerBuilder: collects the settings of a ReactInstanceManager.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application mApplication;
    private String mBundleAssetName;
    private String mJSMainModuleName;
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private boolean mUseDeveloperSupport;
    private LifecycleState mInitialLifecycleState;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    /** The JS bundle in the app's assets (kept; no JS engine runs on this host). */
    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mBundleAssetName = bundleAssetName;
        return this;
    }

    /** The JS main module (kept; no JS engine runs on this host). */
    public ReactInstanceManagerBuilder setJSMainModuleName(String jsMainModuleName) {
        mJSMainModuleName = jsMainModuleName;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    /**
     * Unlike React Native, whose build() also requires a JS bundle or main module when developer
     * support is off, this stub builds without either; it checks only the application and the
     * initial lifecycle state.
     */
    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("ReactInstanceManager needs an Application: call setApplication");
        }
        if (mInitialLifecycleState == null) {
            throw new IllegalStateException("ReactInstanceManager needs an initial LifecycleState: call setInitialLifecycleState");
        }
        return new ReactInstanceManager(mApplication, mBundleAssetName, mJSMainModuleName, mPackages,
                mUseDeveloperSupport, mInitialLifecycleState);
    }
}
