/*
 * Helpers that switch an EditText's focus and cursor on or off and move the cursor to the end of
 * its text; both return at once for a null view.
 */
package com.syretec.didon.util;

import android.widget.EditText;

public class EditTextUtil {
    /**
     * <设置是否可以获取焦点>
     */
    public static void setFocus(EditText editText, boolean state) {
        if(editText == null) {
            return;
        }
        editText.setFocusable(state);
        editText.setCursorVisible(state);
        editText.setFocusableInTouchMode(state);
        // With state false the view is no longer focusable, so this request gives it no focus.
        editText.requestFocus();
        editText.findFocus();
    }

    /**
     * <edittext cursor set position>
     */
    public static void editViewShow(EditText editText) {
        if(editText == null) {
            return;
        }
        setFocus(editText, true);
        if(editText.getText().length() != 0) {
            editText.setSelection(editText.getText().length());
        }
    }

}
