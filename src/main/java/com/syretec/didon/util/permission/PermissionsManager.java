package com.syretec.didon.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions and hands the answers to PermissionsResultActions. The activity
 * or fragment that asked must pass its onRequestPermissionsResult arguments to
 * notifyPermissionsChange.
 */
public class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager instance;

    /** Permissions asked for and not answered yet. */
    private final Set<String> mPendingRequests = new HashSet<>();
    /** Actions still waiting for answers. */
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Asks for every dangerous permission the app's manifest declares that is not granted yet.
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity,
                                                                      PermissionsResultAction action) {
        List<String> dangerous = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        for (String permission : getManifestPermissions(activity)) {
            try {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_DANGEROUS) {
                    dangerous.add(permission);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "unknown permission " + permission);
            }
        }
        requestPermissionsIfNecessaryForResult(activity, dangerous.toArray(new String[0]), action);
    }

    /**
     * Asks the activity's user for the permissions that are not granted yet; action hears the
     * outcome.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        String[] toRequest = prepare(activity, permissions, action);
        if (toRequest.length > 0) {
            mPendingRequests.addAll(Arrays.asList(toRequest));
            ActivityCompat.requestPermissions(activity, toRequest, REQUEST_CODE);
        }
    }

    /**
     * Asks the fragment's user for the permissions that are not granted yet; action hears the
     * outcome. The answer arrives in the fragment's onRequestPermissionsResult.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
                                                                    PermissionsResultAction action) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        String[] toRequest = prepare(activity, permissions, action);
        if (toRequest.length > 0) {
            mPendingRequests.addAll(Arrays.asList(toRequest));
            fragment.requestPermissions(toRequest, REQUEST_CODE);
        }
    }

    /**
     * Hands the answers of a permission request to the waiting actions.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted: nothing was answered, so the permissions may be asked
            // for again.
            mPendingRequests.clear();
            return;
        }
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            mPendingRequests.remove(permissions[i]);
            Iterator<PermissionsResultAction> iterator = mPendingActions.iterator();
            while (iterator.hasNext()) {
                PermissionsResultAction action = iterator.next();
                if (action.onResult(permissions[i], results[i])) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Registers action for permissions, answers it at once for those already decided (granted,
     * or not declared by the manifest), and returns those that must be asked for (pending ones
     * are not asked twice).
     */
    private String[] prepare(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (permissions == null) {
            permissions = new String[0];
        }
        if (action != null) {
            action.registerPermissions(permissions);
            mPendingActions.add(action);
        }
        Set<String> declared = new HashSet<>(getManifestPermissions(activity));
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            Permissions state;
            if (!declared.contains(permission)) {
                state = Permissions.NOT_FOUND;
            } else if (hasPermission(activity, permission)) {
                state = Permissions.GRANTED;
            } else {
                if (!mPendingRequests.contains(permission)) {
                    toRequest.add(permission);
                }
                continue;
            }
            if (action != null && action.onResult(permission, state)) {
                mPendingActions.remove(action);
            }
        }
        if (action != null && permissions.length == 0) {
            // Nothing to wait for.
            action.onResult("", Permissions.GRANTED);
            mPendingActions.remove(action);
        }
        return toRequest.toArray(new String[0]);
    }

    private static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permissions the app's manifest asks for (uses-permission).
     */
    private static List<String> getManifestPermissions(Context context) {
        List<String> list = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                list.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "cannot read the manifest's permissions", e);
        }
        return list;
    }
}
