/*
 * Wraps an AlertDialog built from an inflated layout that has a title, a text input and two
 * buttons. Every part starts hidden, and the chained setters reveal the title and buttons. show()
 * reveals the input, opens the dialog, and requests the soft keyboard 200 ms later. A tap on OK or
 * Cancel reports true or false to the listener and dismisses the dialog 200 ms later.
 */
package com.syretec.didon.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog whose title and buttons stay hidden until their setters are called; the input shows with
 * the dialog.
 */
class MEditDialog implements View.OnClickListener{

    private TextView tvTitle;
    private EditText editText;
    private TextView btnOk, btnCancel;
    private AlertDialog alertDialog;
    private MDiaolog.DialogOnListener dialogOnListener;

    public MEditDialog(Context context) {
        View v = View.inflate(context, R.layout.view_edit_mdialog, null);
        tvTitle = v.findViewById(R.id.dialog_title);
        editText = v.findViewById(R.id.moneyNumber);
        btnOk = v.findViewById(R.id.dialog_ok);
        btnCancel = v.findViewById(R.id.dialog_cancel);

        // Hidden by default so only the parts set by the caller appear; show() shows the input.
        tvTitle.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The dialog is created once around the inflated view, so later setter calls change the
        // same views it shows.
        alertDialog = new AlertDialog.Builder(context).setView(v).create();
    }

    /**
     * 标题
     */
    public MEditDialog setTitle(String title){
        // A null title leaves the title hidden and returns without changing it.
        if (title == null){
            return this;
        }
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }
    /**
     * 确定按钮
     */
    public MEditDialog setBtnOk(String btn){
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setText(btn);
        return this;
    }
    /**
     * 取消按钮
     */
    public MEditDialog setBtnCancel(String btn){
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(btn);
        // Adding a Cancel button makes the dialog non-cancelable. A later setCancelable(true) call
        // overrides this.
        alertDialog.setCancelable(false);
        return this;
    }

    /**
     * 设置是否可以返回或点击空白处取消
     */
    public MEditDialog setCancelable(boolean cancelable){
        // Controls whether the back key or a tap outside the dialog closes it.
        alertDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 点击事件
     */
    public MEditDialog setBtnOnListener(MDiaolog.DialogOnListener listener){
        this.dialogOnListener = listener;
        return this;
    }

    public MEditDialog show(){
        // The input is revealed here rather than by a setter, so it is always visible once the
        // dialog is shown.
        editText.setVisibility(View.VISIBLE);
        alertDialog.show();
        //弹出键盘
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 200 ms after show(), once the dialog has been shown.
                showKeyboard();
            }
        }, 200);
        return this;
    }

    /**
     * 弹出键盘
     */
    private void showKeyboard() {
        // Focusability is enabled before requestFocus(), and showSoftInput is called on that
        // focused view.
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK and Cancel buttons have this listener registered. A click is reported only
        // if a listener was set, and the dialog closes either way.
        if (v.getId() == R.id.dialog_ok) {
            if (dialogOnListener != null){
                dialogOnListener.onClickListener(true);
            }
        }else if (v.getId() == R.id.dialog_cancel){
            if (dialogOnListener != null){
                dialogOnListener.onClickListener(false);
            }
        }
        //延时关闭对话框
        tvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismissal is posted 200 ms after the click, so the listener callback above runs
                // before the dialog closes.
                alertDialog.dismiss();
            }
        }, 200);
    }

    public interface DialogOnListener{
        /**
         * b = true -> 确定
         * b = false -> 取消
         */
        void onClickListener(boolean b);
    }

}
