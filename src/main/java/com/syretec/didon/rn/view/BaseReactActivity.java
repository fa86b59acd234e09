package com.syretec.didon.rn.view;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.syretec.didon.rn.common.RNInstanceManager;
import com.syretec.didon.ui.base.BaseActivity;

/**
 * A screen drawn by React Native: the whole window is a root view running the JS module named by
 * getModuleName(), on the instance RNInstanceManager keeps for that module. The intent's extras
 * become the module's initial properties. The JS side draws its own header, so there is no title
 * bar.
 */
public abstract class BaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    /**
     * Name of the JS module; also the name of its bundle asset (module + ".bundle").
     */
    protected abstract String getModuleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactRootView = new ReactRootView(this);
        mReactInstanceManager = RNInstanceManager.getReactInstanceManager(getModuleName(), getApplication());
        Bundle initialProperties = getIntent().getExtras();
        mReactRootView.startReactApplication(mReactInstanceManager, getModuleName(),
                initialProperties == null ? new Bundle() : initialProperties);
        setContentView(mReactRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
    }

    /**
     * Back goes to JS first; it calls invokeDefaultOnBackPressed when it does not use it.
     */
    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Results of screens JBModule starts (payment, address, video) go back to JS through it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
