package com.solratro.mui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Description: 底部弹出框
 * 从屏幕底部弹出，宽度铺满屏幕，可带一行标题，内容由调用者设置。
 * 弹框关闭时（按钮、返回键或点击空白处）通过SelectListener.dismiss把内容视图交给监听者。
 */
public class MActionDialog extends Dialog implements DialogInterface.OnDismissListener {

    private LinearLayout rootView;
    private TextView tvTitle;
    private FrameLayout contentLayout;
    private View contentView;
    private SelectListener selectListener;

    public MActionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.parseColor("#999999"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvTitle.setBackgroundColor(Color.WHITE);
        int padding = dip2px(context, 12);
        tvTitle.setPadding(padding, padding, padding, padding);
        // The title row stays hidden until setTitle is called.
        tvTitle.setVisibility(View.GONE);
        rootView.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new FrameLayout(context);
        rootView.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        super.setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Slides in from the bottom edge and back out.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    private static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 设置弹框内容，替换之前的内容
     */
    public MActionDialog setView(View view) {
        contentLayout.removeAllViews();
        contentView = view;
        if (view != null) {
            // A view that was shown in another container is moved here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /**
     * 用布局文件设置弹框内容；布局的根视图就是dismiss时交给监听者的对象
     */
    public MActionDialog setView(int layoutRes) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, contentLayout, false);
        return setView(view);
    }

    /**
     * Same as setView(View): the view goes below the title row, inside the bottom sheet.
     */
    @Override
    public void setContentView(View view) {
        setView(view);
    }

    /**
     * 标题，null或空字符串隐藏标题行
     */
    public MActionDialog setTitle(String title) {
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MActionDialog setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires once per close, however the dialog was closed, and only if it was showing.
        if (selectListener != null) {
            selectListener.dismiss(contentView);
        }
    }

    public interface SelectListener {
        /**
         * An item of the content was chosen; the object is that item. The dialog has no items of
         * its own (it shows the view it is given), so it never calls this itself.
         */
        void selectItem(Object o);

        /**
         * The dialog closed; the object is the content view set with setView.
         */
        void dismiss(Object o);
    }
}
