/*
 * Base activity that wraps each layout in a FrameLayout with a title bar drawn on top, then pads
 * the content below the bar once layout is done. The frame is built in onCreate, so subclasses
 * must call setContentView only after super.onCreate. A subclass that wants a plain layout calls
 * setTitleView(noActionBar) or overrides getTitleView before setContentView. The class also
 * provides helpers that open FragmentSingleActivity or FragmentTwoActivity with fragment ids in
 * the intent, title-bar helpers for optional right-side icon and text, Umeng analytics calls on
 * resume and pause, and dp/px conversion.
 */
package com.syretec.didon.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syretec.didon.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类
 */

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    static final String TAG = "BaseActivity";
    /**
     * Set true by finish and onDestroy and never set back to false here, so async callbacks can
     * check it before touching views.
     */
    protected boolean isFinish = false;// 是否已经结束
    protected FrameLayout contentLayout = null;
    /**
     * Return this from getTitleView to skip the title bar; setContentView then falls back to the
     * platform behaviour.
     */
    public static final int noActionBar = 0;
    int titleBarViewId = R.layout.title_view;

    /**
     * Static, so this is shared by every activity and holds the screen size in pixels from the
     * most recent onCreate of any subclass.
     */
    public static int width, height;
    /**
     * Value in dp, not pixels; setContentView converts it with dip2px before using it as the
     * status bar offset.
     */
    protected int statusHeight = 24;

    /**
     * Static and overwritten in each onResume, so it names the class of the activity resumed most
     * recently.
     */
    public static String thisActivityName;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any setContentView call because the overridden setContentView(int) adds
        // views into it.
        contentLayout = new FrameLayout(this);
        width = getWidth();
        height = getHeight();
    }

    /**
     * Sends clicks on all given views to onClick, where subclasses branch on the view id.
     */
    protected void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Filled by initTitle only when the title layout has an actionBarTitle view; it stays null
     * otherwise, and setTitle checks for that.
     */
    protected TextView actionBarTitle;

    protected void setTextColorSpan(TextView tv, int colorId, int getEnd) {
        // The getEnd argument is passed as the span start, so the color runs from that index to
        // the end of the text. For example, text of length 8 with getEnd 3 colors indices 3 to 7.
        this.setTextColorSpan(tv, colorId, tv.getText().toString(), getEnd, tv.getText().toString().length());
    }

    protected void setTextColorSpan(TextView tv, int colorId, String content, int getStart, int getEnd) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan ssColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, colorId));
        // Start and end must lie within content, otherwise setSpan throws; EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge uncolored.
        builder.setSpan(ssColorSpan, getStart, getEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * 跳转到一个新的Activity,不带返回值
     */
    protected void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }


    /**
     * 跳转到一个新的Fragment
     */
    protected void startFragment(int fragmentTag) {
        Intent intent = new Intent(this, FragmentSingleActivity.class);
        intent.putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID, fragmentTag);
        startActivity(intent);
    }

    /**
     * 跳转到一个新的Fragment
     */
    protected void startFragment(int fragmentTag, Bundle bundle) {
        Intent intent = new Intent(this, FragmentSingleActivity.class);
        // The bundle is nested under the "data" key rather than merged into the top-level extras.
        intent.putExtra("data", bundle);
        intent.putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID, fragmentTag);
        startActivity(intent);
    }

    /**
     * 跳转到一个Fragment,两个界面
     */
    protected void startFragment(int fragmentTag_1, int fragmentTag_2, String title1, String title2) {
        startFragment(fragmentTag_1, fragmentTag_2, title1, title2, null);
    }

    /**
     * 跳转到一个Fragment,两个界面
     */
    protected void startFragment(int fragmentTag_1, int fragmentTag_2, String title1, String title2, Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentTwoActivity.class);
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_ID, fragmentTag_1);
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_ID_2, fragmentTag_2);
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_TITLE1, title1);
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_TITLE2, title2);
        if (bundle != null) {
            // Unlike the single-fragment variant, this copies the bundle's entries into the
            // top-level extras.
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; a subclass that overrides onClick must call super
        // to keep back navigation.
        switch (v.getId()) {
            case R.id.actionBarBack:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void setContentView(int resID) {
        if (getTitleView() != noActionBar) {
            final View view = View.inflate(this, resID, null);
            contentLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
            );

            // The title view is added after the content, so the FrameLayout draws it on top of the
            // content.
            final View titleView = View.inflate(this, getTitleView(), null);
            initTitle(titleView);
            // The title's height is still 0 before layout, so the padding is computed after a
            // short delay. Example: statusHeight 24dp at density 2 gives 48px, and a 96px title
            // gives the content 144px more top padding and the title 48px. Below KitKat only the
            // title height is added.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int statusHeight = 0;
                    if (getAndroidSDKVersion() >= Build.VERSION_CODES.KITKAT) {
                        statusHeight = dip2px(getActivity(), BaseActivity.this.statusHeight);
                    }

                    int top = statusHeight + titleView.getHeight();
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top,
                            view.getPaddingRight(), view.getPaddingBottom());
                    titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusHeight,
                            titleView.getPaddingRight(), titleView.getPaddingBottom());
                }
            }, 10);

            contentLayout.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            );
            // This calls the View overload, which is not overridden here, so there is no
            // recursion.
            setContentView(contentLayout);

        } else {
            super.setContentView(resID);
        }
    }

    /**
     * Copies the activity's current title into the bar and routes the back view to onClick, which
     * finishes the activity.
     */
    protected void initTitle(View titleView) {
        actionBarTitle = (TextView) (titleView.findViewById(R.id.actionBarTitle));
        View actionBarBack = titleView.findViewById(R.id.actionBarBack);

        if (actionBarTitle != null) {
            actionBarTitle.setText(getTitle().toString());
        }

        if (actionBarBack != null) {
            actionBarBack.setOnClickListener(this);
        }
    }

    /**
     * 右边图标
     */
    protected void setRightIcon(int iocId) {
        // This lookup goes through the whole activity, so it finds nothing until setContentView
        // has attached the title bar, and in that case the method does nothing.
        ImageView actionBarRightIv = (ImageView) findViewById(R.id.actionBarRightIv);
        if (actionBarRightIv != null) {
            actionBarRightIv.setVisibility(View.VISIBLE);
            actionBarRightIv.setImageResource(iocId);
            actionBarRightIv.setOnClickListener(this);
        }
    }

    /**
     * 左边图标
     */
    protected void setFinishLog(int iocId) {
        // Only swaps the back view's image; its click handler from initTitle stays in place.
        ImageView actionBarRightIv = (ImageView) findViewById(R.id.actionBarBack);
        if (actionBarRightIv != null) {
            actionBarRightIv.setImageResource(iocId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        thisActivityName = this.getClass().getName();
        // Paired with MobclickAgent.onPause in onPause so the analytics session matches the
        // activity's visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 当这个Activity已经销毁的时候调用
     */
    @Override
    protected void onDestroy() {
        isFinish = true;
        super.onDestroy();
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }

    public int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    /**
     * Subclasses may override this to return noActionBar or another title layout; setContentView
     * reads it twice.
     */
    protected int getTitleView() {
        return titleBarViewId;
    }

    protected void setTitleView(int titleBarViewId) {
        this.titleBarViewId = titleBarViewId;
    }

    /**
     * 获取版本号
     */
    public static int getAndroidSDKVersion() {
        // Build.VERSION.SDK is a string; if parsing fails the method returns 0, so the KitKat
        // checks fail and no status bar offset is added.
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            Log.e(TAG, "getAndroidSDKVersion: NumberFormatException");
        }
        return version;
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 24dp at
        // density 1.5 gives 36.5 and then 36.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 100px at density 3 gives 33.83 and then 33.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the custom title bar in sync, since the platform title is not shown when the
        // layout is wrapped.
        if (actionBarTitle != null) {
            actionBarTitle.setText(title);
        }

    }

    protected void toastShow(String value) {
        // Uses the application context so the toast does not hold a reference to this activity.
        Toast.makeText(getApplicationContext(), value, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置右边title
     */
    public void setRightTitle(String str) {
        TextView tv1 = (TextView) findViewById(R.id.actionBarRightTv);
        // Returns silently when the current title layout has no such view.
        if (tv1 == null) return;
        tv1.setText(str);
        tv1.setVisibility(View.VISIBLE);
        tv1.setOnClickListener(this);
    }

    /**
     * 设置右边title最后一个
     */
    public void setRightTitleSecond(String str) {
        TextView tv = (TextView) findViewById(R.id.actionBarRightTvSecond);
        if (tv == null) return;
        tv.setText(str);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
    }


    /**
     * 隐藏输入键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 禁止Android中更改字体大小
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup and forces a font scale of 0.9 on the shared Resources,
        // whatever the system font size setting is.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 0.9f;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    /**
     * Returns this activity so code written for fragments can call getActivity() the same way.
     */
    public Context getActivity() {
        return this;
    }
}
