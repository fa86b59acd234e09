package com.syretec.didon.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Input dialog whose buttons do not close it by themselves: the listener checks the text and
 * calls Builder.dismiss() when it accepts it, so a rejected entry leaves the dialog open.
 */
public class UnitInputDialog {

    public interface ButtonActionListener extends InputDialog.ButtonActionListener {
    }

    public static class Builder extends InputDialog.Builder {
        private Dialog dialog;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public void show() {
            dialog = build(false);
            dialog.show();
        }

        /**
         * Closes the dialog last shown by this builder.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
