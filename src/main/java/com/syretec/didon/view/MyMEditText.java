/*
 * Wraps an inflated layout holding an input field, an underline view and a message text view
 * inside a FrameLayout. The attribute constructors read styled values into fields first and then
 * call initView, which applies each value to the inflated children unless it still holds its
 * "unset" default. Every edit is forwarded to one optional TextChangedListener and also hides and
 * clears any visible message. Focus changes recolor the underline. setError(CharSequence) shows a
 * message in the text view until the next edit.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solratro.mui.R;
import com.solratro.mui.view.IMEditText;

public class MyMEditText extends FrameLayout implements IMEditText {
    private int mpaddingLeft;
    private int mpaddingRight;
    private EditText editText;
    private TextView textView;
    private int mErrrTextColor;
    private float mErrorTextSize;
    private int mdrawablePadding;
    private String mhint;
    private TextChangedListener mTextChangedListener;
    private int mtextColorHint;
    /**
     * Underline colors for the focused and unfocused states, parsed once per instance and applied
     * by the focus listener set in initView.
     */
    private int minputType;    private int hasFocusBg = Color.parseColor("#F63854");
    private int noHasFocusBg =Color.parseColor("#60FFFFFF");
    View metLine;
    public MyMEditText(Context context) {
        super(context);
        // No attributes are read here, so -1 marks size, error size, input type, max length and
        // line background as unset before initView runs; the color fields keep 0, which initView
        // also treats as unset.
        editTextSize = mErrorTextSize = -1;
        minputType = maxLength = editTextLineBg = -1;
        initView();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Null when no resource was given; when set, its intrinsic width is added to the message's
     * left indent in initView.
     */
    private Drawable drawableLeft;


    public MyMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs ends by calling initView, so every styled value is in place before the
        // children are configured.
        initAttrs(context, attrs);
    }

    public MyMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * editText 字体大小
     */
    private float editTextSize;
    /**
     * edittext 字体颜色
     */
    private int editTextColor;
    /**
     * editText 设置背景的selector
     */
    private int editTextLineBg;


    /*
     * MEditText style 的读取
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Values are read by index from the MEditTextStyle styleable; each default (-1 or 0) is
        // the sentinel initView checks to skip that setting.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MEditTextStyle);
        editTextSize = typedArray.getDimensionPixelSize(8, -1);
        editTextColor = typedArray.getColor(6, 0);
        mtextColorHint = typedArray.getColor(12, 0);
        editTextLineBg = typedArray.getResourceId(7, -1);
        drawableLeft = getDrawable(typedArray.getResourceId(4, -1));
        mdrawablePadding = typedArray.getDimensionPixelOffset(5, 0);
        mpaddingLeft = typedArray.getDimensionPixelOffset(10, 0);
        mpaddingRight = typedArray.getDimensionPixelOffset(11, 0);
        mErrrTextColor = typedArray.getColor(1, 0);
        // Read as a float in pixels, while the edit text size is rounded to whole pixels; initView
        // applies both with COMPLEX_UNIT_PX.
        mErrorTextSize = typedArray.getDimension(2, -1);
        mhint = typedArray.getString(9);
        minputType = typedArray.getInt(0, -1);
        maxLength = typedArray.getInt(3, -1);
        // The typed array must not be read after recycle, so every attribute is copied into a
        // field first.
        typedArray.recycle();
        initView();
    }

    private Drawable getDrawable(int id) {
        // The -1 default from the resource lookup becomes null, which makes initView skip the left
        // drawable.
        if (id == -1)
            return null;
        return getResources().getDrawable(id);
    }

    /**
     * -1 means no length filter is installed.
     */
    int maxLength;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /*
     * 加载布局，初始化相关属性
     */
    void initView() {
        // The layout is inflated without a parent and then added as a child of this FrameLayout.
        final View rootView = View.inflate(getContext(), com.syretec.didon.R.layout.view_medittext, null);
        addView(rootView);
        editText = ((EditText) rootView.findViewById(com.syretec.didon.R.id.etView));
        metLine = rootView.findViewById(com.syretec.didon.R.id.metLine);
        textView = ((TextView) rootView.findViewById(com.syretec.didon.R.id.tvView));
        // Keeps the top and bottom padding from the layout and replaces only the left and right
        // sides.
        editText.setPadding(mpaddingLeft, editText.getPaddingTop(), mpaddingRight, editText.getPaddingBottom());
        if (mhint != null)
            editText.setHint(mhint);
        if (editTextSize != -1) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        }
        if (editTextColor != 0) {
            editText.setTextColor(editTextColor);
        }
        if (mtextColorHint != 0) {
            editText.setHintTextColor(mtextColorHint);
        }
        if (maxLength != -1) {
            // setFilters replaces the field's whole filter array, so a length limit here drops any
            // filters set in the layout.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (minputType != -1) {
            editText.setInputType(minputType);
        }
        int drawableLeftlength = 0;
        if (drawableLeft != null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            // The message is indented by drawable padding plus drawable width plus left padding:
            // e.g. padding 8, a 48-pixel drawable and left padding 16 give 72 pixels, lining it up
            // with the typed text.
            drawableLeftlength = drawableLeft.getIntrinsicWidth();
        }
        editText.setCompoundDrawablePadding(mdrawablePadding);

        textView.setPadding(mdrawablePadding + drawableLeftlength + mpaddingLeft, 0, mpaddingRight, 0);
        if (mErrrTextColor != 0) {
            textView.setTextColor(mErrrTextColor);
        }
        if (mErrorTextSize != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mErrorTextSize);
        }

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // There is one listener at most; each callback is forwarded only when it is set.
                if (mTextChangedListener != null) {
                    mTextChangedListener.onTextChanged(s, start, before, count);
                }
                // Any change, including setText, hides and empties a message shown by
                // setError(CharSequence).
                if (textView.getVisibility() == VISIBLE) {
                    textView.setVisibility(GONE);
                    textView.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.afterTextChanged(s);
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline color follows the field's focus state.
                if (hasFocus) {
                    metLine.setBackgroundColor(hasFocusBg);
                } else {
                    metLine.setBackgroundColor(noHasFocusBg);
                }
            }
        });
    }

    public String getMhint() {
        return mhint;
    }

    /**
     * Applies the new hint to the existing EditText.
     */
    public void setMhint(String mhint) {
        // The field is stored as well, so getMhint returns the new value.
        this.mhint = mhint;
        editText.setHint(mhint);
    }

    @Override
    public Editable getText() {
        return editText.getText();

    }

    @Override
    public final void setText(CharSequence text) {
        // This goes through the text watcher, so it also notifies the listener and hides a visible
        // message.
        editText.setText(text);
    }

    /**
     * Shows the message in the view's own TextView. The two-argument overload instead uses the
     * input field's built-in error and does not change visibility.
     */
    @Override
    public void setError(CharSequence error) {
        textView.setText(error);
        textView.setVisibility(VISIBLE);
    }

    public boolean requestEditTextFocus() {
        return editText.requestFocus();
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        editText.setError(error, icon);
    }

    public void addTextChangedListener(TextChangedListener textWatcher) {
        // Stores a single listener: a later call replaces the earlier one, and null stops
        // forwarding.
        mTextChangedListener = textWatcher;
    }

    public float getTextSize() {
        // Returns the field's current text size in pixels.
        return editText.getTextSize();
    }

    public int getInputType() {
        // Returns the value read from attributes (-1 when none was given), not the field's current
        // input type.
        return minputType;
    }

    /**
     * Receives the same three callbacks as a TextWatcher, forwarded unchanged from the inner
     * field.
     */
    public interface TextChangedListener {
        public void afterTextChanged(Editable s);

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after);

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count);
    }


}
