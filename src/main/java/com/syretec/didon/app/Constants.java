package com.syretec.didon.app;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class Constants {
    /** Folder where pictures picked for the user's profile, services and uploads are kept. */
    public static final String USER_IMG_INFO_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/didon/image";
}
