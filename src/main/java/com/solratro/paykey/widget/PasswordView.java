/*
 * A row of six boxes that shows one filled dot per digit held in a hidden child EditText, which
 * getEditText hands out so another view can type into it. Each change to that text redraws the
 * boxes and, when the length reaches six, passes the whole password to the listener set by
 * setOnFinishInput. onMeasure makes the boxes square unless the height is fixed, and onDraw
 * strokes the frame and dividers, then one dot per digit.
 */
package com.solratro.paykey.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * @Description: 支付密码输入框
 * 一排6个方格，每输入一位数字在对应方格中显示一个圆点。数字保存在内部的EditText中，
 * 由VirtualKeyboardView写入；输满6位时回调OnPasswordInputFinish.inputFinish。
 */
public class PasswordView extends FrameLayout {

    /**
     * Number of digits of a pay password.
     */
    public static final int PASSWORD_LENGTH = 6;

    private EditText editText;
    private OnPasswordInputFinish onPasswordInputFinish;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PasswordView(Context context) {
        super(context);
        initView();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // A ViewGroup skips onDraw by default, so without this the boxes and dots would never be
        // drawn.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        // Math.max keeps the border at least 1 px wide on screens where dip2px(1) rounds down to
        // 0.
        borderPaint.setStrokeWidth(Math.max(1, dip2px(1)));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#353542"));

        // The digits live in this EditText; it is never shown, the boxes are drawn instead. It
        // does not take touches, so a tap reaches this view's own click listener.
        editText = new EditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six digits, so extra key presses are dropped and the
        // text never grows past six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        editText.setFocusable(false);
        editText.setClickable(false);
        editText.setLongClickable(false);
        editText.setCursorVisible(false);
        editText.setVisibility(INVISIBLE);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redrawing on every change keeps the dots in step with inserts, deletes and
                // clearPassword.
                invalidate();
                // Reported once, when the last digit arrives.
                if (s.length() == PASSWORD_LENGTH && onPasswordInputFinish != null) {
                    onPasswordInputFinish.inputFinish(s.toString());
                }
            }
        });
    }

    private int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1 dip at density 1.5
        // gives 1.5 + 0.5 = 2 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * The EditText that holds the digits, for VirtualKeyboardView to type into.
     */
    public EditText getEditText() {
        return editText;
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /**
     * 清空已输入的密码
     */
    public void clearPassword() {
        // The text watcher still runs here, so the dots disappear; at length 0 the finish callback
        // is not called.
        editText.setText("");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the boxes are square.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            int box = (width - getPaddingLeft() - getPaddingRight()) / PASSWORD_LENGTH;
            int height = box + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Insetting the frame by half the stroke width keeps the whole stroke inside the view, so
        // no edge of it is clipped.
        float half = borderPaint.getStrokeWidth() / 2f;
        rect.set(left + half, top + half, left + width - half, top + height - half);
        canvas.drawRect(rect, borderPaint);
        // A width of 300 gives dividers at x = 50, 100, 150, 200 and 250, splitting the frame into
        // six cells.
        float box = width / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = left + box * i;
            canvas.drawLine(x, top, x, top + height, borderPaint);
        }
        int length = editText.getText().length();
        // Each dot is one eighth of the cell's smaller side, e.g. box 50 and height 40 give a
        // radius of 5.
        float radius = Math.min(box, height) / 8f;
        // Each dot is centred in its cell.
        for (int i = 0; i < length && i < PASSWORD_LENGTH; i++) {
            canvas.drawCircle(left + box * i + box / 2f, top + height / 2f, radius, dotPaint);
        }
    }
}
