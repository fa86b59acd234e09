/*
 * Paints the 27 LETTERS evenly down the padded height and maps a touch's Y position to one of
 * them. Touch handling and drawing share choose: each move onto a new letter notifies the
 * listener, shows the letter in the hint TextView and redraws with that letter highlighted.
 * Lifting or cancelling clears the highlight and hides the hint.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index bar beside a sorted list: touching or sliding over a letter reports it to the
 * listener and shows it in the hint TextView until the finger lifts.
 */
public class SideBar extends View {

    /** The letters sort keys take: A to Z, and "#" for anything else. */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * May stay null; letter changes are then only shown, not reported.
     */
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** Index of the letter under the finger, -1 when untouched. */
    private int choose = -1;
    private Paint paint = new Paint();
    /**
     * Optional; every use checks it for null.
     */
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view that shows the touched letter large while the finger is down.
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Letters share the height left after top and bottom padding; the width is not reduced by
        // side padding.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // Height of one letter's slot: 540 px of padded height gives 20 px per letter.
        float singleHeight = (float) height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Reset for each letter because the colour differs for the chosen one; the other
            // settings are set again after the reset.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()));
            // Only the letter at index choose gets the highlight colour; with choose at -1 none
            // does.
            paint.setColor(i == choose ? Color.parseColor("#F63854") : Color.parseColor("#666666"));
            // Centres the letter horizontally by subtracting half its measured width.
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Puts the baseline so the glyph sits in the middle of its slot; ascent is negative,
            // so with ascent -12 and descent 3 the baseline moves 4.5 px below the slot's centre.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f
                    - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Index from the touch position: 100 px below the top padding in a 540 px bar gives (int)
        // (100 / 540 * 27) = 5, "F". Before layout the height is 0, and -1 avoids the division.
        int c = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets choose so the next touch on the same letter counts as a change again.
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Fires only on entering a different letter, so the listener hears each letter
                // once per pass; an index outside 0..26 is ignored and the previous letter stays
                // chosen.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture, so moves and the final up keep
        // arriving here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Receives the touched entry of LETTERS, "A" to "Z" or "#".
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
