/*
 * Draws a vertical wheel of strings around a fixed middle slot and lets the user drag, fling or
 * tap it to pick one. The position is the pair selected and offset: moveBy shifts offset and moves
 * selected by one row each time offset passes half a row, holding at the first and last entries.
 * Touch events call moveBy directly while dragging; on release a Scroller either flings
 * (STATE_FLING) or lines up (STATE_SETTLE), and scrollStep replays its position frame by frame
 * through moveBy. A fling that stops or reaches an end hands over to settleBy, which animates
 * offset back to 0 and then reports endSelect; selecting is reported each time moveBy changes the
 * row.
 */
package com.solratro.mui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * @Description: 滚轮选择器
 * 竖直滚动的文字滚轮，中间两条线之间的一行为选中项。拖动、快速滑动或点击上下的行都会滚动，
 * 停下时对齐到最近的一行并回调OnSelectListener.endSelect；滚动中选中项变化时回调selecting。
 */
public class ScrollerNumberPicker extends View {

    /**
     * Rows shown at once; the middle one is the selected row.
     */
    private static final int VISIBLE_COUNT = 5;
    /**
     * IDLE: nothing moves; DRAG: the finger moves the rows; FLING and SETTLE: scrollStep frames
     * drive the rows from the scroller.
     */
    private static final int STATE_IDLE = 0, STATE_DRAG = 1, STATE_FLING = 2, STATE_SETTLE = 3;

    /**
     * Entries may be null: onMeasure skips them and onDraw shows them as empty text.
     */
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Index of the row nearest the middle, or 0 while there is no data.
     */
    private int selected;
    /**
     * How far, in pixels, the rows are moved down from where the selected row sits exactly in the
     * middle. Kept within half a row, except at the two ends where it is 0 or pulls back to 0.
     */
    private float offset;
    /**
     * Height of one row in pixels; onMeasure, onDraw, moveBy and the tap and fling handling all
     * use it.
     */
    private int itemHeight;
    private int state = STATE_IDLE;
    /**
     * The scroller's y at the previous frame; each scroll starts at 0, so the difference from this
     * value is the move for one frame.
     */
    private int lastScrollerY;

    private TextPaint selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();

    private Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    /**
     * Becomes true once the finger has gone more than touchSlop from downY; until then the gesture
     * counts as a tap.
     */
    private boolean moved;
    private int touchSlop;
    private int minFlingVelocity, maxFlingVelocity;

    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        super(context);
        init(context);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        selectedPaint.setColor(Color.parseColor("#353542"));
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#999999"));
        normalPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // At least 1 px, so the lines stay visible at low density.
        linePaint.setStrokeWidth(Math.max(1, dip2px(1)));
        itemHeight = dip2px(44);
    }

    private int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1 dp at density 2.75 is 3.25 and becomes 3.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 设置数据。With more than one entry the second one (index 1) is selected, otherwise the
     * first; no callback is made. The list is kept as given.
     */
    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // Any running fling or line-up is halted, so no frame moves rows by indices from the
        // previous list.
        stopScrolling();
        selected = this.data.size() > 1 ? 1 : 0;
        offset = 0;
        // The measured width depends on the widest text, so the new data needs a fresh measure.
        requestLayout();
        invalidate();
    }

    /**
     * 设置选中项。Selects the row at once and reports it through endSelect; an index outside the
     * data is ignored.
     */
    public void setDefault(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        stopScrolling();
        selected = index;
        offset = 0;
        invalidate();
        // endSelect fires here even though nothing scrolled, so a listener hears about
        // programmatic selection too.
        notifyEndSelect();
    }

    /**
     * 选中项的下标，没有数据时为-1
     */
    public int getSelected() {
        if (data.isEmpty()) {
            return -1;
        }
        return selected;
    }

    /**
     * 选中项的文字，没有数据时为""
     */
    public String getSelectedText() {
        if (data.isEmpty()) {
            return "";
        }
        return data.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        // Removes the pending frame; scrollStep also does nothing outside FLING and SETTLE.
        removeCallbacks(scrollStep);
        state = STATE_IDLE;
    }

    private void notifyEndSelect() {
        // With no data data.get(selected) has nothing to return, so no callback is made.
        if (onSelectListener != null && !data.isEmpty()) {
            onSelectListener.endSelect(selected, data.get(selected));
        }
    }

    private void notifySelecting() {
        if (onSelectListener != null && !data.isEmpty()) {
            onSelectListener.selecting(selected, data.get(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (String text : data) {
            if (text != null) {
                // Measured with the larger selected paint, so the selected row fits; 32 dp of
                // margin is added below.
                textWidth = Math.max(textWidth, (int) Math.ceil(selectedPaint.measureText(text)));
            }
        }
        int wantWidth = textWidth + dip2px(32) + getPaddingLeft() + getPaddingRight();
        // Tall enough for VISIBLE_COUNT rows: 5 rows of 44 dp.
        int wantHeight = itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec is exact or imposes a smaller
        // limit.
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int contentHeight = getHeight() - top - getPaddingBottom();
        float centerY = top + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Width that row texts are ellipsized to: the content width less 8 dp.
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight() - dip2px(8);

        // The two lines bound the middle slot, one row tall and centred on centerY.
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, linePaint);

        if (data.isEmpty()) {
            return;
        }
        canvas.save();
        // Clips to the content area so rows sliding past the padding are cut off.
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + contentHeight);
        // Rows drawn on each side of the selection. With a content height of 220 and rows of 44:
        // 220 / 44 = 5, / 2 = 2, + 1 = 3, so rows selected-3 to selected+3; the extra row fills
        // the gap while offset is not 0.
        int half = contentHeight / itemHeight / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Example: centerY 110, itemHeight 44, offset 10, selected 4, i 5: the row centre is
            // 110 + 44 + 10 = 164.
            float rowCenter = centerY + (i - selected) * itemHeight + offset;
            float distance = Math.abs(rowCenter - centerY);
            // A row within half a row of the centre uses the larger selected style.
            TextPaint paint = distance < itemHeight / 2f ? selectedPaint : normalPaint;
            // Rows fade out towards the top and bottom edges.
            float fade = 1f - Math.min(1f, distance / (contentHeight / 2f + itemHeight / 2f));
            // At the centre fade is 1 and alpha 255; at or beyond half the content plus half a row
            // fade is 0 and alpha is (int)(255·0.3) = 76.
            int alpha = (int) (255 * (0.3f + 0.7f * fade));
            paint.setAlpha(alpha);
            String text = data.get(i) == null ? "" : data.get(i);
            CharSequence shown = TextUtils.ellipsize(text, paint, Math.max(0, textWidth), TextUtils.TruncateAt.END);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this places the text's vertical middle on rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(shown.toString(), centerX, baseline, paint);
            // Both paints are shared by every row and frame, so the alpha is reset after each row.
            paint.setAlpha(255);
        }
        canvas.restore();
    }

    /**
     * Moves the rows by dy pixels (down when positive), moving the selection one row each time
     * the rows pass half a row, and stopping at the first and last rows.
     *
     * @return false when the move was stopped at an end
     */
    private boolean moveBy(float dy) {
        int before = selected;
        offset += dy;
        // Example with itemHeight 44: selected 3, offset 0, dy 30 gives offset 30 > 22, so
        // selected becomes 2 and offset becomes -14.
        while (offset > itemHeight / 2f && selected > 0) {
            selected--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && selected < data.size() - 1) {
            selected++;
            offset += itemHeight;
        }
        boolean free = true;
        // At the first row the rows cannot move further down, so offset is held at 0 and the move
        // is reported as stopped.
        if (selected == 0 && offset > 0) {
            offset = 0;
            free = false;
        }
        // The same at the last row for moves upward.
        if (selected == data.size() - 1 && offset < 0) {
            offset = 0;
            free = false;
        }
        // selecting fires once per call, however many rows were passed.
        if (before != selected) {
            notifySelecting();
        }
        invalidate();
        return free;
    }

    /**
     * Scrolls the rows by dy pixels with an animation, which ends in endSelect.
     */
    private void settleBy(int dy) {
        // Any running scroll is cancelled, and lastScrollerY restarts at 0 to match the new
        // scroll's start.
        scroller.forceFinished(true);
        lastScrollerY = 0;
        // Already lined up: finish at once without an animation.
        if (dy == 0) {
            state = STATE_IDLE;
            offset = 0;
            invalidate();
            notifyEndSelect();
            return;
        }
        state = STATE_SETTLE;
        // Duration is 100 ms plus 1 ms per pixel, capped at 400: 22 px takes 122 ms, 500 px takes
        // 400 ms.
        scroller.startScroll(0, 0, 0, dy, Math.min(400, 100 + Math.abs(dy)));
        startAnimation();
    }

    private void startAnimation() {
        removeCallbacks(scrollStep);
        postOnAnimationCompat(scrollStep);
    }

    private void postOnAnimationCompat(Runnable runnable) {
        // postOnAnimation exists from API 16; older devices wait 16 ms, about one frame at 60 Hz.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            postOnAnimation(runnable);
        } else {
            postDelayed(runnable, 16);
        }
    }

    /**
     * One frame of a fling or of lining up: applies the scroller's movement since the last frame.
     * A fling that ends, or hits the first or last row, is followed by lining up; lining up that
     * ends reports endSelect.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // A frame left over after stopScrolling or a new drag does nothing.
            if (state != STATE_FLING && state != STATE_SETTLE) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int dy = y - lastScrollerY;
                lastScrollerY = y;
                boolean free = moveBy(dy);
                // The fling reached the first or last row; the remaining offset is lined up at
                // once instead of letting the fling continue.
                if (!free && state == STATE_FLING) {
                    settleBy(Math.round(-offset));
                    return;
                }
                // The next frame is scheduled only while the scroller still runs.
                postOnAnimationCompat(this);
            } else if (state == STATE_FLING) {
                // The fling ended on its own, usually between rows, so the rows are lined up.
                settleBy(Math.round(-offset));
            } else {
                // The line-up animation finished: offset is set exactly to 0 and the final row is
                // reported.
                state = STATE_IDLE;
                offset = 0;
                invalidate();
                notifyEndSelect();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is ignored while disabled or empty, leaving default View handling.
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching the wheel halts any fling or line-up and makes the finger take over.
                stopScrolling();
                state = STATE_DRAG;
                lastTouchY = event.getY();
                downY = lastTouchY;
                moved = false;
                // Keeps scrolling parents and dialogs from taking the gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // Small jitter under touchSlop doesn't count as a drag, so a tap stays a tap.
                if (!moved && Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // lastTouchY follows the finger even before the slop is passed, so the rows
                    // don't jump by the slop distance when dragging starts.
                    moveBy(y - lastTouchY);
                }
                // Updated on every move so each moveBy gets only the change since the previous
                // event.
                lastTouchY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!moved) {
                    // A tap scrolls the tapped row into the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Rows from the middle to the tap. Example: centerY 110, tap at y 200, offset
                    // 0, itemHeight 44: 90 / 44 = 2.05, which rounds to 2 rows below.
                    int rows = Math.round((event.getY() - centerY - offset) / itemHeight);
                    // Clamped so a tap beyond the first or last entry picks that entry.
                    int target = Math.max(0, Math.min(data.size() - 1, selected + rows));
                    // Continuing the example, the rows move by -(2·44) - 0 = -88 px, which brings
                    // the tapped row into the middle.
                    settleBy(Math.round(-(target - selected) * itemHeight - offset));
                    // Reports the tap as a click, as accessibility services expect.
                    performClick();
                } else {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        state = STATE_FLING;
                        lastScrollerY = 0;
                        // The fling may travel up to the height of all rows either way; moveBy
                        // stops it at the ends.
                        int max = itemHeight * data.size();
                        scroller.fling(0, 0, 0, velocity, 0, 0, -max, max);
                        startAnimation();
                    } else {
                        // A slow release just lines up to the nearest row.
                        settleBy(Math.round(-offset));
                    }
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture lines up the nearest row like a slow release.
                settleBy(Math.round(-offset));
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * selecting is called while the wheel moves; endSelect once it has stopped, and also from
     * setDefault.
     */
    public interface OnSelectListener {
        /**
         * The wheel stopped on row id with text text.
         */
        void endSelect(int id, String text);

        /**
         * While scrolling, the row in the middle changed to row id with text text.
         */
        void selecting(int id, String text);
    }
}
