package com.syretec.didon.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

/**
 * String helpers for values that may be null.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The string itself, or "" for null, so the result can be shown or compared directly.
     */
    public static String isEmptyStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * The integer the text holds, or 0 when it is empty or not a number.
     */
    public static int getInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The trimmed text of the field, "" when there is none.
     */
    public static String getEditTextString(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * The trimmed text of the view, "" when there is none.
     */
    public static String getTextViewString(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }
}
