/*
 * Keeps one React Native instance manager per module name in a static map that lasts as long as
 * the process. getReactInstanceManager builds a manager the first time a name is requested,
 * loading the asset bundle named after the module, and returns the cached one afterwards. add
 * instead builds one from the fixed index.android bundle and overwrites any entry already stored
 * under its name.
 */
package com.syretec.didon.rn.common;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;

import java.util.HashMap;
import java.util.Map;

public class RNInstanceManager {
    public static Map<String, ReactInstanceManager> instMap = new HashMap<>();

    public static void add(String moduleName, Activity activity) {
        // Developer support is off, so the bundle is read from the app assets; this manager lacks
        // the image picker package that createReactInstanceManager adds.
        ReactInstanceManager instManager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new JBPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        instMap.put(moduleName, instManager);
    }

    public static ReactInstanceManager getReactInstanceManager(String module, Application application) {
        // Missing names are built on demand; e.g. module shop loads the asset shop.bundle with
        // shop as its JS main module.
        if (instMap.get(module) == null) {
            createReactInstanceManager(module, application);
        }
        return instMap.get(module);
    }

    private static void createReactInstanceManager(String module, Application application) {
        ReactInstanceManager instManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName(module + ".bundle")
                .setJSMainModuleName(module)
                .addPackage(new MainReactPackage())
                .addPackage(new JBPackage())
                .addPackage(new ImagePickerPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        instMap.put(module, instManager);
    }
}
