package com.syretec.didon.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.R;

/**
 * Device facts: external storage state and screen size.
 */
public class DeviceUtil {

    /**
     * True when external storage (the "SD card") is mounted and writable.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The field takes no typing from the soft keyboard (its text is chosen elsewhere). */
    public static void disableSoftInput(Context context, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        hideKeyboard(context, editText);
    }

    public static void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** A helper's name as shown to users: the family name and 先生 (gender 1) or 女士 (-1). */
    public static String formatName(String name, int gender) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (gender == 1) {
            return name.substring(0, 1) + "先生";
        }
        if (gender == -1) {
            return name.substring(0, 1) + "女士";
        }
        return name;
    }

    public static String formatStaffLabel(String name, int gender) {
        return formatName(name, gender);
    }

    /** This device with this account: the device's id and the mobile number, hashed. */
    public static String getDeviceId(Context context, String mobile) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.getMD5String(androidId + ":" + mobile);
    }

    /** The tip last paid on the order, kept on the phone. */
    public static void saveOrderTip(Context context, String orderCode, int tip) {
        context.getSharedPreferences("order_tip", Context.MODE_PRIVATE).edit().putInt(orderCode, tip).apply();
    }

    /** The order's last known state, kept on the phone. */
    public static void saveOrderState(Context context, String orderCode, int state) {
        context.getSharedPreferences("order_state", Context.MODE_PRIVATE).edit().putInt(orderCode, state).apply();
    }

    /** Opens the page in the other version's web screen. */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.syretec.didon.ui.activity.WebViewActivity");
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The labels of both ends of the list: pull down to refresh, pull up to load more. */
    public static void setupRefreshView(PullToRefreshListView listView) {
        Context context = listView.getContext();
        PullToRefreshBase.Mode mode = listView.getMode();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout start = listView.getLoadingLayoutProxy(true, false);
        start.setPullLabel(context.getString(R.string.o1_ptr_pull_down));
        start.setReleaseLabel(context.getString(R.string.o1_ptr_release_down));
        start.setRefreshingLabel(context.getString(R.string.o1_ptr_refreshing));
        ILoadingLayout end = listView.getLoadingLayoutProxy(false, true);
        end.setPullLabel(context.getString(R.string.o1_ptr_pull_up));
        end.setReleaseLabel(context.getString(R.string.o1_ptr_release_up));
        end.setRefreshingLabel(context.getString(R.string.o1_ptr_loading));
        listView.setMode(mode);
    }
}
