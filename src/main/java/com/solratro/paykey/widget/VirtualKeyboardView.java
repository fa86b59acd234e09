package com.solratro.paykey.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 数字键盘
 * 1-9、"."、0和删除键，按键直接写入绑定的EditText（在光标处插入，删除键删掉光标前一位），
 * 并让系统软键盘不再为这个EditText弹出。
 */
public class VirtualKeyboardView extends LinearLayout implements View.OnClickListener {

    private static final String KEY_DELETE = "删除";
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {".", "0", KEY_DELETE}
    };

    private final List<TextView> keyViews = new ArrayList<>();
    private EditText editText;
    private Activity activity;

    public VirtualKeyboardView(Context context) {
        super(context);
        initView();
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The grey shows through the 1 px gaps between the keys as their borders.
        setBackgroundColor(Color.parseColor("#E5E5E5"));
        int gap = 1;
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(52));
            rowParams.topMargin = gap;
            addView(rowLayout, rowParams);
            for (int i = 0; i < row.length; i++) {
                TextView key = new TextView(getContext());
                key.setText(row[i]);
                key.setTag(row[i]);
                key.setGravity(Gravity.CENTER);
                key.setTextColor(Color.parseColor("#353542"));
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_DELETE.equals(row[i]) ? 16 : 22);
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#D8D8D8")));
                background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
                key.setBackgroundDrawable(background);
                key.setOnClickListener(this);
                LayoutParams keyParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                if (i > 0) {
                    keyParams.leftMargin = gap;
                }
                rowLayout.addView(key, keyParams);
                keyViews.add(key);
            }
        }
    }

    private int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Binds the keyboard to the activity and to the field it types into, and keeps the system
     * soft keyboard hidden in the activity's window.
     */
    public void initKeyboard(Activity activity, EditText editText) {
        this.activity = activity;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setEditText(editText);
    }

    /**
     * Makes the keys type into this field from now on. The system soft keyboard no longer opens
     * when the field gets focus.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        if (editText != null && Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        }
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Turns off the key with this label: it stays in its place, blank, and does nothing when
     * pressed. Used to leave "." out when only digits may be typed.
     */
    public void setEnabledKey(String key) {
        for (TextView keyView : keyViews) {
            if (keyView.getTag().equals(key)) {
                keyView.setEnabled(false);
                keyView.setText("");
                keyView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            }
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (editText == null || !v.isEnabled()) {
            return;
        }
        String key = (String) v.getTag();
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // Without a cursor the keys work at the end of the text.
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start > end) {
            int swap = start;
            start = end;
            end = swap;
        }
        if (KEY_DELETE.equals(key)) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            // The field's own filters, such as a length limit, still apply.
            text.replace(start, end, key);
        }
    }
}
