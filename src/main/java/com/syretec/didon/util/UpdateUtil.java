package com.syretec.didon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syretec.didon.R;
import com.syretec.didon.config.ApiUrls;
import com.syretec.didon.http.api.RequestManager;
import com.syretec.didon.model.Version;

/**
 * New versions of the app, as the server's version answer (base/version/user/android) tells them.
 */
public class UpdateUtil {

    private static Version cachedVersion() {
        return (Version) RequestManager.getCachedObject(ApiUrls.getBaseUrl() + "base/version/user/android", Version.class);
    }

    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The version code of a newer version than the one installed, or 0 when there is none. */
    public static int getVersionCode(Context context) {
        Version version = cachedVersion();
        return version != null && version.version > installedVersion(context) ? version.version : 0;
    }

    /**
     * Offers the newer version (the given one, or the last answer when null) for download; a forced
     * update can't be put off.
     */
    public static void checkUpdate(Context context, Version version) {
        final Version v = version != null ? version : cachedVersion();
        if (v == null || v.version <= installedVersion(context)) {
            return;
        }
        final Context c = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.o1_update_title)
                .setCancelable(v.force != 1)
                .setPositiveButton(R.string.o1_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.downLoadUrl)));
                        if (v.force == 1) {
                            checkUpdate(c, v);
                        }
                    }
                });
        if (v.force != 1) {
            builder.setNegativeButton(R.string.o1_update_later, null);
        }
        builder.show();
    }
}
