/*
 * Builds AlertDialog, TimePickerDialog and ProgressDialog instances for a given context through
 * one shared instance. A button click reaches the ConfirmDialogListener as the View of the pressed
 * button; with a null listener the buttons only close the dialog. The only state kept is the
 * current progress dialog: showProgress dismisses any earlier one before it shows a new one, and
 * dismiss clears the field, so at most one is tracked at a time. showConfirm, showConfirmDialog
 * and the four-argument show only forward to show or showAlert.
 */
package com.syretec.didon.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syretec.didon.R;
import com.syretec.didon.model.NoticeModel;

import java.util.List;

/**
 * The other version's dialogs: confirm (two buttons), alert (one button), notices, a progress
 * dialog (one at a time) and the duration picker. Each button reports to a ConfirmDialogListener.
 */
public class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    /**
     * The progress dialog now tracked; null when there is none. showProgress sets it and dismiss
     * clears it.
     */
    private ProgressDialog progress;

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /** Two buttons; null texts stand for 确定 / 取消. */
    public void show(Context context, String title, CharSequence message, String ok, String cancel,
                     final ConfirmDialogListener l) {
        // A one-element array lets the anonymous listeners reach the dialog that is created after
        // them. It is filled before show(), so it is set by the time any click arrives.
        final AlertDialog[] dialog = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok != null ? ok : context.getString(R.string.o1_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (l != null) {
                            // getButton(which) maps the click's BUTTON_POSITIVE code to that
                            // button's View, which the listener receives.
                            l.confirmListener(dialog[0].getButton(which));
                        }
                    }
                })
                .setNegativeButton(cancel != null ? cancel : context.getString(R.string.o1_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (l != null) {
                            // The same lookup with BUTTON_NEGATIVE gives the cancel button's View.
                            l.cancelListener(dialog[0].getButton(which));
                        }
                    }
                });
        dialog[0] = builder.create();
        dialog[0].show();
    }

    /** One button (确定). */
    public void show(Context context, String title, String message, ConfirmDialogListener l) {
        showAlert(context, title, message, l);
    }

    public void showConfirm(Context context, String title, String message, String ok, String cancel,
                            ConfirmDialogListener l) {
        show(context, title, message, ok, cancel, l);
    }

    public void showConfirmDialog(Activity activity, String title, CharSequence message, String ok, String cancel,
                                  ConfirmDialogListener l) {
        show(activity, title, message, ok, cancel, l);
    }

    /** One button (确定); the dialog can't be dismissed otherwise. */
    public void showAlert(Context context, String title, String message, final ConfirmDialogListener l) {
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.o1_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (l != null) {
                            l.confirmListener(dialog[0].getButton(which));
                        }
                    }
                }).create();
        dialog[0].show();
    }

    /** Picks an hours:minutes duration; the listener gets it. */
    public Dialog createTimePickerDialog(Activity activity, TimePickerDialog.OnTimeSetListener l) {
        // Starts at 1:00 in 24-hour mode, so hours run 0 to 23 and the longest pick is 23:59.
        return new TimePickerDialog(activity, l, 1, 0, true);
    }

    /** The notices' titles, newest first as given. */
    public void showNotice(Activity activity, List<NoticeModel> notices) {
        // A null or empty list shows no dialog at all.
        if (notices == null || notices.isEmpty()) {
            return;
        }
        String[] titles = new String[notices.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = notices.get(i).title;
        }
        // The items have no click handler, so the list only displays the titles; 确定 closes the
        // dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.o1_notices).setItems(titles, null)
                .setPositiveButton(R.string.o1_ok, null).show();
    }

    public void showProgress(Context context, String message) {
        // Any earlier progress dialog is closed first, so a second call replaces it instead of
        // stacking a new one on top.
        dismiss();
        progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(false);
        progress.show();
    }

    public void dismiss() {
        // The isShowing check skips a dialog that is already closed. The field is cleared either
        // way, so a repeat call finds null and does nothing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }
}
