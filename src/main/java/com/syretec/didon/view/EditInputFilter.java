package com.syretec.didon.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: digits with at most one decimal point and at most two digits
 * after it. An edit that would break that is refused; deletions always pass.
 */
public class EditInputFilter implements InputFilter {

    /** Digits after the decimal point. */
    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end - start == 0) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("[0-9]*(\\.[0-9]{0," + POINTER_LENGTH + "})?")) {
            return null;
        }
        return "";
    }
}
