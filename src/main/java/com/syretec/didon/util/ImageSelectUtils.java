package com.syretec.didon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the picture picker. The result comes back to the caller's onActivityResult with request
 * code 1002 and, when a picture was chosen, the extra "select_result": an ArrayList<String>
 * holding the path of the picture, copied into the folder given.
 */
public class ImageSelectUtils {
    private static final int REQUEST_CODE = 1002;

    private static final ImageSelectUtils INSTANCE = new ImageSelectUtils();

    private ImageSelectUtils() {
    }

    public static ImageSelectUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Lets the user pick one picture; it is saved into dir, cut to a centred square when crop is
     * true.
     */
    public void openImageSingleSelect(Activity activity, String dir, boolean crop) {
        activity.startActivityForResult(intent(activity, dir, crop), REQUEST_CODE);
    }

    public void openImageSingleSelect(Fragment fragment, String dir, boolean crop) {
        fragment.startActivityForResult(intent(fragment.getActivity(), dir, crop), REQUEST_CODE);
    }

    private static Intent intent(Context context, String dir, boolean crop) {
        Intent intent = new Intent(context, ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_DIR, dir);
        intent.putExtra(ImageSelectActivity.EXTRA_CROP, crop);
        return intent;
    }
}
