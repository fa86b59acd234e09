/*
 * Builds a one-input dialog entirely in code: Builder collects the title, default text, hint,
 * length limit and up to two buttons, and show() hands them to InputDialogViews.build. That method
 * lays out a rounded white card with the title, a single-line EditText, a one-pixel rule and a row
 * of buttons. A button appears only when its text is non-null, and with closeOnClick the dialog is
 * dismissed before the listener gets the EditText's current text. The window behind the card is
 * transparent and 80% of the screen width wide.
 */
package com.syretec.didon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, one line of input and two buttons. Either button closes the dialog and
 * then hands the typed text to its listener.
 */
public class InputDialog {

    /**
     * Receives the EditText's Editable as it is at the tap; with the default build the dialog is
     * already dismissed when this runs.
     */
    public interface ButtonActionListener {
        void onClick(CharSequence inputText);
    }

    /**
     * Every field starts as null or 0, so an unset title, hint or default text leaves that view
     * empty, and a button whose text is never set is not added at all.
     */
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
            // Always builds with closeOnClick true; callers in this package can use build(false)
            // to keep the dialog open after a tap.
            build(true).show();
        }

        /**
         * closeOnClick: whether a button closes the dialog before calling its listener.
         */
        Dialog build(boolean closeOnClick) {
            return InputDialogViews.build(context, title, inputDefaultText, inputHint, inputMaxWords,
                    positiveText, positiveListener, negativeText, negativeListener, closeOnClick);
        }
    }

    /**
     * Builds the dialogs of InputDialog and UnitInputDialog in code.
     */
    static final class InputDialogViews {

        private InputDialogViews() {
        }

        /**
         * closeOnClick: whether a button closes the dialog before calling its listener.
         */
        static Dialog build(final Context context, String title, String defaultText, String hint, int maxWords,
                            String positiveText, final ButtonActionListener positiveListener,
                            String negativeText, final ButtonActionListener negativeListener,
                            final boolean closeOnClick) {
            // FEATURE_NO_TITLE has to be requested before setContentView, which comes at the end;
            // tvTitle draws the title instead of the window.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // The rounded white card is the content's own background; the window background is
            // made transparent further down so the corners show through.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(context, 6));
            root.setBackground(bg);

            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(Color.parseColor("#353542"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setPadding(dp(context, 16), dp(context, 18), dp(context, 16), dp(context, 10));
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final EditText etInput = new EditText(context);
            etInput.setSingleLine(true);
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            etInput.setHint(hint);
            // The LengthFilter replaces any other filter on the EditText; with maxWords 0 or less
            // no filter is set and the length is unlimited.
            if (maxWords > 0) {
                etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWords)});
            }
            if (defaultText != null) {
                etInput.setText(defaultText);
                // Uses the EditText's length, not defaultText's, because the LengthFilter also
                // cuts set text: default "abcdef" with maxWords 4 keeps "abcd" and puts the cursor
                // at 4.
                etInput.setSelection(etInput.getText().length());
            }
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputParams.setMargins(dp(context, 16), 0, dp(context, 16), dp(context, 14));
            root.addView(etInput, inputParams);

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // The rule is one pixel high, not one dp, so it stays a hairline on every density.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(context, 46)));

            // Negative goes left and positive right; each has zero width and weight 1, so two
            // buttons split the row equally and a single one fills it.
            if (negativeText != null) {
                buttons.addView(button(context, negativeText, Color.parseColor("#666666"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means the listener runs with the dialog already gone;
                        // with closeOnClick false the listener has to dismiss it itself.
                        if (closeOnClick) {
                            dialog.dismiss();
                        }
                        if (negativeListener != null) {
                            negativeListener.onClick(etInput.getText());
                        }
                    }
                }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            // The one-pixel divider is only added when both buttons are present.
            if (negativeText != null && positiveText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (positiveText != null) {
                buttons.addView(button(context, positiveText, Color.parseColor("#F63854"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (closeOnClick) {
                            dialog.dismiss();
                        }
                        if (positiveListener != null) {
                            // Hands over the Editable itself rather than a String, so a listener
                            // that keeps it holds a live object.
                            positiveListener.onClick(etInput.getText());
                        }
                    }
                }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            // Transparent so only the rounded card shows; otherwise the window's default
            // background would fill the card's corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the width is changed: 80% of the screen width in pixels, e.g. 1080 px gives 864
            // px.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(params);
            return dialog;
        }

        /**
         * Buttons are plain clickable TextViews, centred, 16sp, in the colour given.
         */
        private static TextView button(Context context, String text, int color, View.OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setOnClickListener(listener);
            return button;
        }

        private static int dp(Context context, int value) {
            // Converts dp to pixels by the display density and truncates: 16 dp at density 3 gives
            // 48 px, at density 1.5 gives 24 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
