/*
 * Builds the content of a payment-password dialog from a password entry field, an on-screen
 * keyboard, a tips label and a close button. Only the Activity constructor links the keyboard to
 * the password field, because initView needs the activity and the layout constructors leave it
 * null. The close button dismisses the dialog given to setDialog, if any, and clears the typed
 * password. Finished input is reported through the callback passed to setOnFinishInput.
 */
package com.syretec.didon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solratro.mui.view.MActionDialog;
import com.solratro.paykey.widget.OnPasswordInputFinish;
import com.solratro.paykey.widget.PasswordView;
import com.solratro.paykey.widget.VirtualKeyboardView;
import com.syretec.didon.R;

public class PayPasswordView extends FrameLayout {
    PasswordView passwordView;
    VirtualKeyboardView virtualKeyboardView;
    TextView tips;
    MActionDialog dialog;
    /**
     * Set only by the Activity constructor, and it must be assigned before initView reads it.
     */
    Activity activity;

    public PayPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PayPasswordView(Activity activity) {
        super(activity);
        // Assigned before initView so the keyboard setup finds the activity.
        this.activity = activity;
        initView();
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        View view = inflate(getContext(), R.layout.dialog_pay_password, null);
        tips = (TextView) view.findViewById(R.id.tips);
        view.findViewById(R.id.imageViewX).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is optional; the password is cleared either way.
                if (dialog != null) {
                    dialog.dismiss();
                }
                passwordView.clearPassword();
            }
        });
        passwordView = (PasswordView) view.findViewById(R.id.passwordView);
        virtualKeyboardView = (VirtualKeyboardView) view.findViewById(R.id.virtualKeyboardView);
        if (activity != null) {
            virtualKeyboardView.initKeyboard(activity, passwordView.getEditText());
        }
        virtualKeyboardView.setEnabledKey(".");
        addView(view);
    }

    public void setTips(String s) {
        tips.setText(s);
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        passwordView.setOnFinishInput(onFinishInput);
    }

    public void setDialog(MActionDialog dialog) {
        this.dialog = dialog;
    }

    public void clearPassword() {
        passwordView.clearPassword();
    }
}
