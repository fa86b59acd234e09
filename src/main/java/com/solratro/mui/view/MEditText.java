/*
 * Compound input control: a frame that inflates a layout holding an edit text, an underline view
 * and an error text view, then configures them from custom attributes. Constructors fill the
 * fields first and then call initView, which applies only values that differ from their absent
 * markers (-1 for sizes, length and input type, 0 for colors). Typing hides any error shown by
 * setError and forwards each text change to the single registered listener, while focus changes
 * recolor the underline.
 */
package com.solratro.mui.view;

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

/**
 * @Description: 自定义编辑框
 * 输入框底部水平线随焦点变色，输入框下方显示错误提示
 */
public class MEditText extends FrameLayout implements IMEditText{
    View metLine;
    private EditText editText;
    private TextView textView;
    /**
     * Underline colors for the focused and unfocused states, applied by the focus listener set in
     * initView.
     */
    private int mhas_bg = Color.parseColor("#F63854");
    private int mno_has_bg = Color.parseColor("#60FFFFFF");
    private int metLineBg;
    private int mtextColorHint;

    /**
     * Exposes the inner edit text for settings this wrapper does not forward.
     */
    public EditText getEditText() {
        return editText;
    }
    private String mhint;
    private float metTextSize;
    private float mErrorTextSize;
    private int mErrrTextColor;

    /**
     * Code-created instances skip attribute reading, so the absent-attribute values are set
     * before initView.
     */
    public MEditText(Context context) {
        super(context);
        // -1 marks sizes, length and input type as absent; color fields keep their default 0,
        // which initView also treats as unset.
        metTextSize = -1;
        mErrorTextSize = -1;
        maxLength = -1;
        minputType = -1;
        initView();
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before the view is built, so initAttrs calls initView at its
        // end.
        initAttrs(context, attrs);
    }

    public MEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private int metTextColor;
    private Drawable drawableLeft;
    private int mpaddingRight;
    private int mpaddingLeft;
    private int mdrawablePadding;
    private int maxLength;
    private int minputType;
    /**
     * 读取自定义属性并初始化视图
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Each default matches the marker initView tests: -1 for sizes, length, input type and
        // drawable id, 0 for colors and paddings.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MEditTextStyle);
        metTextSize = typedArray.getDimensionPixelSize(R.styleable.MEditTextStyle_meditTextSize, -1);
        metTextColor = typedArray.getColor(R.styleable.MEditTextStyle_meditTextColor, 0);
        mtextColorHint = typedArray.getColor(R.styleable.MEditTextStyle_mtextColorHint, 0);
        metLineBg = typedArray.getResourceId(R.styleable.MEditTextStyle_meditTextLineBg, -1);
        // A missing drawable attribute yields id -1, which getDrawable turns into null.
        drawableLeft = getDrawable(typedArray.getResourceId(R.styleable.MEditTextStyle_mdrawableLeft, -1));
        mdrawablePadding =typedArray.getDimensionPixelOffset(R.styleable.MEditTextStyle_mdrawablePadding,0);
        mpaddingLeft =typedArray.getDimensionPixelOffset(R.styleable.MEditTextStyle_mpaddingLeft,0);
        mpaddingRight=typedArray.getDimensionPixelOffset(R.styleable.MEditTextStyle_mpaddingRight,0);
        mErrrTextColor=typedArray.getColor(R.styleable.MEditTextStyle_mErrorTextColor,0);
        // Unlike the text size, the error size is read as a float dimension, so it may keep a
        // fractional pixel value.
        mErrorTextSize =typedArray.getDimension(R.styleable.MEditTextStyle_mErrorTextSize,-1);
        mhint=typedArray.getString(R.styleable.MEditTextStyle_mhint);
        minputType=typedArray.getInt(R.styleable.MEditTextStyle_inputType,-1);

        maxLength = typedArray.getInt(R.styleable.MEditTextStyle_maxLength, -1);
        // Recycled before initView because every needed value is already held in fields.
        typedArray.recycle();
        //初始化视图
        initView();
    }

    private Drawable getDrawable(int iconRes) {
        // -1 is the default id initAttrs passes when no drawable attribute is set.
        if (iconRes == -1) return null;
        return getResources().getDrawable(iconRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 初始化视图
     */
    void initView() {
        // Inflated without a parent and then added, so the layout becomes a child of this frame.
        View view = View.inflate(getContext(), R.layout.view_medittext, null);
        addView(view);
        editText = (EditText) view.findViewById(R.id.etView);
        metLine = view.findViewById(R.id.metLine);
        textView = (TextView) view.findViewById(R.id.tvView);
        // The layout's own top and bottom padding are kept; only left and right come from
        // attributes.
        int paddingBottom = editText.getPaddingBottom();
        int paddingTop = editText.getPaddingTop();
        //设置padding
        editText.setPadding(mpaddingLeft,paddingTop,mpaddingRight,paddingBottom);
        if (mhint!=null) editText.setHint(mhint);
        // Sizes are applied in pixels because the attribute was already converted by
        // getDimensionPixelSize.
        if (metTextSize != -1.0f) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, metTextSize);
        if (metTextColor != 0) editText.setTextColor(metTextColor);
        if (mtextColorHint != 0) editText.setHintTextColor(mtextColorHint);
        // setFilters replaces any filters the layout defined with this single length limit.
        if (maxLength != -1) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (minputType!=-1) editText.setInputType(minputType);
        // The error text is indented by icon width plus drawable padding plus left padding so it
        // starts under the typed text, e.g. a 48px icon, 8px gap and 16px padding give 72px.
        int ledfWidth = 0;
        if (drawableLeft!=null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
            ledfWidth = drawableLeft.getIntrinsicWidth();
        }
        editText.setCompoundDrawablePadding(mdrawablePadding);

        textView.setPadding(ledfWidth+mdrawablePadding+mpaddingLeft,0, mpaddingRight, 0);
        if (mErrrTextColor!=0) textView.setTextColor(mErrrTextColor);
        if (mErrorTextSize !=-1.0f) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mErrorTextSize);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangedListener!=null) mTextChangedListener.beforeTextChanged(s,  start,  count,  after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextChangedListener!=null) mTextChangedListener.onTextChanged(s,  start,  before,  count);
                // Any text change, including one made through setText, hides a shown error, so an
                // error lasts only until the next edit.
                if (textView.getVisibility() == VISIBLE) {
                    textView.setVisibility(GONE);
                    textView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener!=null) mTextChangedListener.afterTextChanged(s);
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The underline marks focus by color only; its size and visibility are left
                // unchanged.
                if (hasFocus) {
                    metLine.setBackgroundColor(mhas_bg);
                } else {
                    metLine.setBackgroundColor(mno_has_bg);
                }
            }
        });
    }

    /**
     * Get editText control text
     *
     * @return
     */
    public  Editable getText() {
        return editText.getText();
    }

    /**
     * Set editText control text
     */

    public final void setText(CharSequence text) {
        editText.setText(text);
    }

    @Override
    public void setError(CharSequence error) {
        // Shows the message in the text view below the field, where it stays until the next text
        // change.
        textView.setText(error);
        textView.setVisibility(VISIBLE);
    }

    public boolean requestEditTextFocus() {
       return editText.requestFocus();
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        // Unlike the single-argument form, this sets the text view's own error and icon and does
        // not change its visibility.
        textView.setError(error,icon);
    }

    /**
     * Only one listener is held: addTextChangedListener replaces the previous one, and passing
     * null stops forwarding.
     */
    private TextChangedListener mTextChangedListener;

    public void addTextChangedListener(TextChangedListener listener) {
        this.mTextChangedListener=listener;
    }

    public interface TextChangedListener {


        void beforeTextChanged(CharSequence s, int start,
                               int count, int after);

        void onTextChanged(CharSequence s, int start, int before,
                           int count);

        void afterTextChanged(Editable s);

    }

    /**
     * Current pixel size of the inner edit text, not the raw attribute value.
     */
    public float getTextSize() {
        return editText.getTextSize();
    }

    /**
     * Returns the attribute value, -1 when none was given, rather than the edit text's current
     * input type.
     */
    public int getInputType() {
        return minputType;
    }
}
