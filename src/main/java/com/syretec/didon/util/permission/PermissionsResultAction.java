package com.syretec.didon.util.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once a set of permissions is answered: onGranted() when every one of them is
 * granted, or onDenied(permission) for the first one refused. Exactly one of the two is called,
 * on the main thread.
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>(1);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDone;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /**
     * Adds permissions to the ones this action waits for.
     */
    final synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * Takes the answer PackageManager gives for permission.
     */
    final synchronized boolean onResult(String permission, int result) {
        return onResult(permission, result == PackageManager.PERMISSION_GRANTED
                ? Permissions.GRANTED : Permissions.DENIED);
    }

    /**
     * Takes the answer for permission. Returns true when this action is finished (a callback
     * has been made or is on its way) and needs no more answers.
     */
    final synchronized boolean onResult(final String permission, Permissions result) {
        if (mDone) {
            return true;
        }
        mPermissions.remove(permission);
        switch (result) {
            case GRANTED:
                if (mPermissions.isEmpty()) {
                    finish(new Runnable() {
                        @Override
                        public void run() {
                            onGranted();
                        }
                    });
                    return true;
                }
                return false;
            case DENIED:
            case NOT_FOUND:
            default:
                // A permission the manifest does not declare can never be granted.
                finish(new Runnable() {
                    @Override
                    public void run() {
                        onDenied(permission);
                    }
                });
                return true;
        }
    }

    private void finish(Runnable callback) {
        mDone = true;
        mPermissions.clear();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            mHandler.post(callback);
        }
    }
}
