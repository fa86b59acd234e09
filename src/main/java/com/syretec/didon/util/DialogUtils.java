/*
 * Builds and shows the app's dialogs: one progress dialog tracked across calls, confirm and cancel
 * prompts, a sort picker, pop-up offers, and plain centred or bottom dialogs for callers to fill.
 * Callers reach it through getInstance. The progress dialog and the activity that showed it are
 * held between show and hide calls. Each other dialog is local to its method, and its buttons
 * close it before calling the listener. The static isClose flag is cleared when several dialogs
 * open and set again when their buttons or hideProgressDialog close them. The static index carries
 * the sort choice out of the sort picker.
 */
package com.syretec.didon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.R;
import com.syretec.didon.ui.home.MyAnimationUtil;

public class DialogUtils {
    /**
     * Set by the two-argument showProgressDialog and read by both hide methods, which skip
     * dismissing when it is null.
     */
    private static Activity mActivity;
    private static final String TAG = "DialogUtils";
    public static DialogUtils instance;

    private Dialog progressDialog = null;
    private String mSelText = null;
    public static int index;
    /**
     * Creates the shared instance on the first call; later calls return the same object, and with
     * it the same progressDialog field.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }



    /**
     * <创建并显示进度Dialog>
     */
    public Dialog createProgressView(Context context, String tips) {
        // Builds a dialog separate from progressDialog, so hideProgressDialog never closes it and
        // the caller must dismiss the returned dialog. A null or empty tips keeps the layout's
        // default text.
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView tvText = (TextView) view.findViewById(R.id.tips);
        if (!TextUtils.isEmpty(tips)) {
            tvText.setText(tips);
        }
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }



    /**
     * Starts true and is set false when a progress dialog or one of the prompt dialogs below
     * opens. It is set back to true when that dialog is closed through its buttons or through
     * hideProgressDialog.
     */
    public static boolean isClose = true;
    /**
     * <显示ProgressDialog dialog>
     */
    public void showProgressDialog(Context ctx) {
        showProgressDialog(ctx, "请稍后...");
        // Set after the show call, so it ends false even when the activity was finishing and
        // nothing was shown.
        isClose = false;
    }

    /**
     * <显示ProgressDialog dialog>
     */
    public void showProgressDialog(Context ctx, String text) {
        // Closes the previous progress dialog first, because the field is overwritten with the new
        // one on the next line.
        hideProgressDialog();
        progressDialog = createProgressDialog(ctx, text);
        // A context that is not an Activity fails this cast with a ClassCastException. When the
        // finishing check returns early, the new dialog is already stored in progressDialog but
        // not shown.
        mActivity = (Activity) ctx;
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        progressDialog.show();
    }

    /**
     * <创建ProgressDialog>
     */
    public Dialog createProgressDialog(Context ctx, String text) {
        // Also replaces the progressDialog field, so calling this directly swaps the tracked
        // dialog without showing the new one or dismissing the old.
        progressDialog = new Dialog(ctx, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_progress, null);
        TextView tvText = (TextView) view.findViewById(R.id.tips);
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
        progressDialog.setContentView(view);
        return progressDialog;
    }

    /**
     * <隐藏ProgressDialog dialog>
     */
    public void hideProgressDialog() {
        try {
            // Dismisses only a dialog that is showing and whose activity is known and not
            // finishing; otherwise the field keeps its value and isClose is unchanged. Any
            // exception is swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                LogUtils.e("tag",progressDialog.toString());
                progressDialog.dismiss();
                isClose = true;
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * <隐藏ProgressDialog dialog>
     */
    public void hideProgressDialog2() {
        // Unlike hideProgressDialog, this dismisses whether or not the dialog is showing, ignores
        // whether the activity is finishing, and leaves isClose as it was.
        if (progressDialog != null) {
            if (mActivity == null) {
                return;
            }
            LogUtils.e("tag222222222222222222222222222222222222222", progressDialog.toString());
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * <PromptDialogListener>
     */
    public interface PromptDialogListener {
        void confirmListener(View v);
        void cancelListener(View v);
    }

    /**
     * Same pair of callbacks as PromptDialogListener, each also given the sort choice 0, 1 or 2
     * from serviceSortDialog.
     */
    public interface RbDialogListener{
        void confirmListener(View v, int index);
        void cancelListener(View v, int index);
    }

    public interface ThreeBtnListener {
        void Btn1Listener(View v);
        void Btn2Listener(View v);
        void Btn3Listener(View v);
    }

    /**
     * <dialog display>
     */
    public void showConfirmCancelDialog(Context context, String title, String msg,
                                        String positiveBtnText, String negativeBtnText,
                                        final PromptDialogListener listener) {
        // Passes cancelable as true, so the back key can close the dialog without any listener
        // call.
        showConfirmCancelDialog(context, true, title, msg, positiveBtnText, negativeBtnText, listener);
    }

    /**
     * <dialog display，with button>
     */
    public void showConfirmCancelDialog(Context context, boolean cancelable, String title, String msg,
                                        String positiveBtnText, String negativeBtnText,
                                        final PromptDialogListener listener) {
        // Uses the plain dialog style and the default window size instead of createDialogCenter.
        // Each text left null or empty keeps the layout's own text.
        final Dialog confirmCancelDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_cancel,null);
        if(!TextUtils.isEmpty(title)) {
            ((TextView)view.findViewById(R.id.title)).setText(title);
        }
        if(!TextUtils.isEmpty(msg)) {
            ((TextView)view.findViewById(R.id.content)).setText(msg);
        }

        TextView positiveTextView = (TextView)view.findViewById(R.id.confirm);
        if(!TextUtils.isEmpty(positiveBtnText)) {
            positiveTextView.setText(positiveBtnText);
        }

        TextView negativeTextView = (TextView)view.findViewById(R.id.cancel);
        if(!TextUtils.isEmpty(negativeBtnText)) {
            negativeTextView.setText(negativeBtnText);
        }

        confirmCancelDialog.setContentView(view);
        confirmCancelDialog.setCancelable(cancelable);
        // Each button dismisses first and then notifies the listener if there is one; a null
        // listener still lets the buttons close the dialog.
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancelDialog.dismiss();
                if(listener != null) {
                    listener.confirmListener(v);
                }
            }
        });
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancelDialog.dismiss();
                if(listener != null) {
                    listener.cancelListener(v);
                }
            }
        });
        confirmCancelDialog.show();
    }

    public void showConfirmDialog(Context context, String title, String msg,
                                  String positiveBtnText, final PromptDialogListener listener) {
        // Reuses the confirm and cancel layout with the cancel button hidden. Because
        // createDialogCenter allows closing by an outside touch, the dialog can close without any
        // listener call.
        final Dialog mDialog = createDialogCenter(context, R.layout.dialog_confirm_cancel);
        TextView cancel = (TextView) mDialog.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(title)) {
            ((TextView)mDialog.findViewById(R.id.title)).setText(title);
        }
        if(!TextUtils.isEmpty(msg)) {
            ((TextView)mDialog.findViewById(R.id.content)).setText(msg);
        }
        TextView positiveTextView = (TextView)mDialog.findViewById(R.id.confirm);
        if(!TextUtils.isEmpty(positiveBtnText)) {
            positiveTextView.setText(positiveBtnText);
        }
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(listener != null) {
                    listener.confirmListener(v);
                }
            }
        });

        mDialog.show();
    }

    public void showOnlyConfirmDialog(Context context, String title, String msg, String positiveBtnText,final PromptDialogListener listener){
        Log.e(TAG, "showOnlyConfirmDialog: " );
        // Works like showConfirmDialog but with its own layout, and outside touches are disabled
        // further down. That leaves confirm and the back key as the only ways to close it.
        final Dialog mDialog = createDialogCenter(context, R.layout.dialog_confirm_only);
        if(!TextUtils.isEmpty(title)) {
            ((TextView)mDialog.findViewById(R.id.title)).setText(title);
        }
        if(!TextUtils.isEmpty(msg)) {
            ((TextView)mDialog.findViewById(R.id.content)).setText(msg);
        }
        TextView positiveTextView = (TextView)mDialog.findViewById(R.id.confirm);
        if(!TextUtils.isEmpty(positiveBtnText)) {
            positiveTextView.setText(positiveBtnText);
        }
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(listener != null) {
                    listener.confirmListener(v);
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    /**
     * <订单确认dialog>
     */
    public void orderConfirmDialog(Context context, String msg,
                                   String positiveBtnText, final PromptDialogListener listener) {
        final Dialog mDialog = createDialogCenter(context, R.layout.dialog_confirm_order);
        // isClose returns to true only through the two buttons; closing by an outside touch leaves
        // it false.
        isClose = false;
        if(!TextUtils.isEmpty(msg)) {
            ((TextView)mDialog.findViewById(R.id.content)).setText(msg);
        }
        TextView negativeTextView = (TextView) mDialog.findViewById(R.id.cancel);
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isClose = true;
                if(listener != null) {
                    listener.cancelListener(v);
                }
            }
        });
        TextView b = (TextView) mDialog.findViewById(R.id.confirm);
        if(!TextUtils.isEmpty(positiveBtnText)) {
            b.setText(positiveBtnText);
        }
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isClose = true;
                if(listener != null) {
                    listener.confirmListener(v);
                }
            }
        });

        mDialog.show();
    }



    /**
     * <服务排序>
     */
    public void serviceSortDialog(final Context mContext,
                                  final RbDialogListener listener) {
        final Dialog mDialog = createDialogCenter(mContext, R.layout.dialog_radiobutton_sort);
        isClose = false;
        RadioGroup rg = ((RadioGroup) mDialog.findViewById(R.id.rg));
        // 0: 全部, 1: 只看男, 2: 只看女
        int sorts = SharedUtil.getInt(mContext, "sorts");
        // Any stored value other than 1 or 2 falls back to 0. A stored 2 gives index 2 and checks
        // onlyfemale; a stored 7 gives index 0 and checks all.
        index = (sorts == 1 || sorts == 2) ? sorts : 0;
        // check runs before the change listener is attached, so this first selection does not pass
        // through it; that is why index is set separately just above.
        switch (sorts){
            case 0:
                rg.check(R.id.all);
                break;
            case 1:
                rg.check(R.id.onlymale);
                break;
            case 2:
                rg.check(R.id.onlyfemale);
                break;
            default:
                rg.check(R.id.all);

        }
        // index is static and is set from the stored sort when the dialog opens, then updated
        // here when the selection changes. Confirm and cancel pass its current value.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ids other than the three options leave index unchanged.
                switch (i){
                    case R.id.all:
                        index = 0;
                        break;
                    case R.id.onlymale:
                        index = 1;
                        break;
                    case R.id.onlyfemale:
                        index = 2;
                        break;
                }
            }
        });

        TextView cancelButton = (TextView) mDialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isClose = true;
                if (listener != null) {
                    // Cancel reports the current choice, which may have changed, but does not
                    // store it; only confirm writes it back to sorts.
                    listener.cancelListener(v, index);
                }
            }
        });
        TextView sendButton = (TextView) mDialog
                .findViewById(R.id.confirm);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The stored value becomes the preselected option the next time the dialog opens.
                SharedUtil.putInt(mContext, "sorts", index);
                isClose = true;
                if (listener != null) {
                    listener.confirmListener(v, index);
                }
            }
        });
        mDialog.show();
    }

    /**
     * <红包dialog confirm>
     */
    public void rpConfirmDialog(Context context,
                                final PromptDialogListener listener) {
        final Dialog mDialog = createDialogCenter(context, R.layout.dialog_confirm_redpakage);
        isClose = false;
        // The close icon only dismisses; it neither calls the listener nor resets isClose.
        ImageView imgClose= (ImageView) mDialog.findViewById(R.id.rp_dialog_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView negativeTextView = (TextView) mDialog.findViewById(R.id.cancel);
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isClose = true;
                if (listener != null) {
                    listener.cancelListener(v);
                }
            }
        });

        mDialog.show();

        TextView positiveTextView = (TextView) mDialog
                .findViewById(R.id.confirm);
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isClose = true;
                if (listener != null) {
                    listener.confirmListener(v);
                }
            }
        });

        mDialog.show();
    }

    public void showRP(Context context, final PromptDialogListener listener){
        // Builds its own dialog with a pop style and a layout id instead of createDialogCenter,
        // shows it at once, and then turns off closing by an outside touch.
        final Dialog dlg = new Dialog(context,R.style.paad_pop_style );
        dlg.setContentView(R.layout.layout_rp_pop);
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        final MyAnimationUtil myAnimationUtil = new MyAnimationUtil();
        myAnimationUtil.setRepeatCount(10);
        isClose = false;
        ImageView ivClose = (ImageView) dlg.findViewById(R.id.imgbtn_rp_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                isClose = true;
                if (listener!=null)
                    listener.cancelListener(v);
            }
        });

        final ImageView dialogConfirm = (ImageView) dlg.findViewById(R.id.imgbtn_rp_open);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm callback runs at once, before the delayed dismiss. The dialog closes
                // 2000 ms later through a runnable posted on the open button, which then resets
                // isClose.
                dialogConfirm.startAnimation(myAnimationUtil);
                dialogConfirm.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dlg.dismiss();
                        isClose = true;
                    }
                },2000);
                if (listener!=null)
                    listener.confirmListener(v);
            }
        });



    }



    /**
     * <充值cp优惠dialog confirm>
     */
    public void couponRechargeDialog(Context context,
                                     final PromptDialogListener listener) {
        final Dialog mDialog = createDialogCenter(context, R.layout.dialog_coupon_recharge);
        // Same button wiring as rpConfirmDialog but without a close icon; both buttons reset
        // isClose before notifying.
        isClose = false;
        TextView negativeTextView = (TextView) mDialog.findViewById(R.id.cancel);
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isClose = true;
                if (listener != null) {
                    listener.cancelListener(v);
                }
            }
        });

        mDialog.show();

        TextView positiveTextView = (TextView) mDialog
                .findViewById(R.id.confirm);
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isClose = true;
                if (listener != null) {
                    listener.confirmListener(v);
                }
            }
        });

        mDialog.show();
    }

    /**
     * <底部dialog>
     */
    public Dialog createDialogBottom(Context context, int viewId) {
        // Full-width, content-high window pinned to the bottom, and an outside touch closes it.
        // The dialog is returned unshown; the caller finds views through it and calls show.
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(viewId, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_scale_in_style); // dialog显示和关闭的动画
        return dialog;
    }

    /**
     * <中间dialog>
     */
    public Dialog createDialogCenter(Context context, int viewId) {
        // Same window setup as createDialogBottom but centred and without a window animation.
        // Callers look up views with the dialog's findViewById and must call show themselves.
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(viewId, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        return dialog;
    }


}
