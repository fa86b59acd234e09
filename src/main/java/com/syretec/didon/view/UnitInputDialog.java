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

    public static class Builder {
        private final Context context;
        private String title;
        private String inputDefaultText;
        private String inputHint;
        private int inputMaxWords;
        private String positiveText;
        private ButtonActionListener positiveListener;
        private String negativeText;
        private ButtonActionListener negativeListener;
        private Dialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInputDefaultText(String text) {
            this.inputDefaultText = text;
            return this;
        }

        /**
         * The most characters the input takes; 0 or less means no limit.
         */
        public Builder setInputMaxWords(int maxWords) {
            this.inputMaxWords = maxWords;
            return this;
        }

        public Builder setInputHint(String hint) {
            this.inputHint = hint;
            return this;
        }

        public Builder setPositiveButton(String text, ButtonActionListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, ButtonActionListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public void show() {
            dialog = InputDialog.InputDialogViews.build(context, title, inputDefaultText, inputHint, inputMaxWords,
                    positiveText, positiveListener, negativeText, negativeListener, false);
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
