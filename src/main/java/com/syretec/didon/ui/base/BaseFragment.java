/*
 * Base fragment that can wrap its layout in a FrameLayout with a title bar drawn on top, padding
 * the content below the bar after layout. Subclasses implement onCreateFragment and getTitle, and
 * can call getView to build the wrapped layout. The title helpers look up views inside
 * contentLayout, so they need getView to have built the frame first. Navigation helpers open
 * FragmentSingleActivity or FragmentTwoActivity with fragment ids and bundles, and the result
 * helpers forward to the host activity.
 */
package com.syretec.didon.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syretec.didon.R;

/**
 * Fragment的基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the inflated page layout itself, not the frame; the delayed padding in getView is
     * applied to this view.
     */
    protected View view;
    /**
     * Created only by getView when a title layout is set; setTitle, setRightTitle,
     * setRightTitleSecond, setRightIcon and setFinishLog dereference it, so they require that
     * frame.
     */
    protected FrameLayout contentLayout = null;
    /**
     * Filled from outside through setBundleExtra; this class never reads it.
     */
    protected Bundle bundleExtra;
    /**
     * Reset to false when a view is created and set true by onDestroyView or finish; toastShow
     * checks it.
     */
    protected boolean isFinish = false;
    /**
     * Kept and reused so repeated messages replace the text of one toast.
     */
    Toast toast;
    private int titleViewId = R.layout.title_view;
    public static final int noAactionBar = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        isFinish = false;
        // Subclasses build their view in onCreateFragment, after isFinish has been cleared.
        return onCreateFragment(inflater, container, savedInstanceState);
    }
    public abstract View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected View getView(LayoutInflater inflater, int resource, ViewGroup root) {
        isFinish = false;
        // This local shadows the field: the field gets the inner layout and the local gets what is
        // returned.
        View view;
        if (getTitleView() != noAactionBar) {
            this.view = inflater.inflate(resource, root, false);
            contentLayout = new FrameLayout(getContext());
            contentLayout.addView(this.view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
            );

            final View titleView = View.inflate(getContext(), getTitleView(), null);
            contentLayout.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            );
            view = contentLayout;

            // Passes the frame so the back button is found anywhere in it; setTitle inside needs
            // contentLayout, which is already set above.
            initTitle(contentLayout);
            // Delayed because the title height is 0 until layout; the status bar offset here is
            // fixed at 24dp.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int statusHeight = 0;
                    if (getAndroidSDKVersion() >= Build.VERSION_CODES.KITKAT) {
                        // If the fragment is detached by the time this runs, getActivity is null
                        // and dip2px returns 24 unchanged.
                        statusHeight = dip2px(getActivity(), 24);
                    }

                    int top = statusHeight + titleView.getHeight();

                    BaseFragment.this.view.setPadding(BaseFragment.this.view.getPaddingLeft(), BaseFragment.this.view.getPaddingTop() + top,
                            BaseFragment.this.view.getPaddingRight(), BaseFragment.this.view.getPaddingBottom());
                    titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusHeight,
                            titleView.getPaddingRight(), titleView.getPaddingBottom());
                }
            }, 10);
        } else {
            view = inflater.inflate(resource, root, false);
        }
        return view;
    }
    void initTitle(View titleView) {
        setTitle(getTitle());
        View actionBarBack = titleView.findViewById(R.id.actionBarBack);
        if (actionBarBack != null) {
            actionBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the whole host activity, not just this fragment.
                    finish();
                }
            });
        }
    }
    /**
     * Each subclass supplies the text shown in the title bar.
     */
    protected abstract String getTitle();

    public void setTitle(String title) {
        TextView tv = (TextView) contentLayout.findViewById(R.id.actionBarTitle);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * Clicks on views registered through setOnClickListener, setRightTitle or setRightIcon land
     * here; subclasses override this to handle them.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 跳转到一个新的Activity,不带返回值
     */
    protected void startActivity(Class clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /**
     * 跳转到一个新的Activity,不带返回值
     *
     * @param clazz Class
     * @param name  bundle name
     * @param value bundle value
     */
    protected void startActivity(Class clazz, String name, String value) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(name, value);
        startActivity(intent);
    }

    /**
     * 跳转到一个新的Activity,不带返回值
     */
    protected void startActivity(Class clazz, String name, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(name, bundle);
        startActivity(intent);
    }

    /**
     * addFlags ORs into the existing flags, so both values apply and the order does not matter.
     */
    protected void startActivity(Class clazz, int intExtraFlags, int flags) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.addFlags(intExtraFlags);
        intent.addFlags(flags);
        startActivity(intent);
    }

    /**
     * 跳转到一个新的Activity,带返回值
     */
    protected void startActivityForResult(Class clazz, int reCode) {
        // Using the fragment's startActivityForResult delivers the result to this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), clazz), reCode);
    }

    /**
     * 跳转到一个新的Fragment
     */
    protected void startActivityForResult(int fragmentTag, int reCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentSingleActivity.class);
        intent.putExtra("data", bundle);
        // The request code is also stored as the "code" extra so the started screen can read it.
        intent.putExtra("code", reCode);
        intent.putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID, fragmentTag);
        startActivityForResult(intent, reCode);
    }

    /**
     * 跳转到一个新的Fragment
     */
    protected void startActivityForResult(int fragmentTag, int reCode) {
        Intent intent = new Intent(getActivity(), FragmentSingleActivity.class);
        intent.putExtra("code", reCode);
        intent.putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID, fragmentTag);
        startActivityForResult(intent, reCode);
    }

    /**
     * 跳转到一个新的Fragment
     */
    protected void startFragment(int fragmentTag) {
        // Passes a null bundle, which is stored under "data" as null.
        startFragment(fragmentTag, null);
    }

    /**
     * 跳转到一个新的Fragment
     */
    protected void startFragment(int fragmentTag, Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentSingleActivity.class);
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
            // Merges the bundle's entries into the top-level extras instead of nesting them under
            // "data".
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    protected void toastShow(String value) {
        // Skipped once the view is destroyed, so late callbacks do not show messages.
        if (isFinish) {
            return;
        }

        if (value == null) {
            value = "";
        }

        if (toast == null) {
            // The first call creates the toast with the application context; later calls only
            // change its text.
            toast = Toast.makeText(getActivity().getApplicationContext(), value, Toast.LENGTH_SHORT);
        } else {
            toast.setText(value);
        }
        toast.show();
    }

    protected int getTitleView() {
        return titleViewId;
    }

    protected void setTitleView(int titleViewId) {
        this.titleViewId = titleViewId;
    }

    @Override
    public void onDestroyView() {
        // Marks the fragment finished so async callbacks holding it can skip view updates.
        isFinish = true;
        super.onDestroyView();
    }


    protected void finish() {
        // Does nothing more when the fragment is detached and has no activity.
        isFinish = true;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Returns 0 when parsing fails, so the KitKat check in getView fails and no offset is
            // added.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int dip2px(Context context, float dipValue) {
        if (context == null) {
            // With no context this treats density as 1, so 24dp returns 24.
            return (int) dipValue;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Unlike dip2px, this has no null check on context.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    protected void setFinishLog(int iocId) {
        ImageView actionBarRightIv = (ImageView) contentLayout.findViewById(R.id.actionBarBack);
        if (actionBarRightIv != null) {
            actionBarRightIv.setImageResource(iocId);
        }
    }

    public void setResult(int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        // Nests the bundle under "data", the same key the start helpers use; it needs an attached
        // activity.
        intent.putExtra("data", bundle);
        getActivity().setResult(resultCode, intent);
    }

    public void setResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    public void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    public void setBundleExtra(Bundle bundle) {
        bundleExtra = bundle;
    }

    public void setRightTitle(String str) {
        // Returns silently when the title layout has no right text view; clicks go to onClick.
        TextView tv1 = (TextView) contentLayout.findViewById(R.id.actionBarRightTv);
        if (tv1 == null) return;
        tv1.setText(str);
        tv1.setVisibility(View.VISIBLE);
        tv1.setOnClickListener(this);
    }
    public void setRightTitleSecond(String str) {
        TextView tv = (TextView) contentLayout.findViewById(R.id.actionBarRightTvSecond);
        if (tv == null) return;
        tv.setText(str);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
    }
    /**
     * 右边图标
     */
    protected void setRightIcon(int iocId) {
        // Shows the right icon and routes its clicks to onClick.
        ImageView actionBarRightIv = (ImageView) contentLayout.findViewById(R.id.actionBarRightIv);
        if (actionBarRightIv != null) {
            actionBarRightIv.setVisibility(View.VISIBLE);
            actionBarRightIv.setImageResource(iocId);
            actionBarRightIv.setOnClickListener(this);
        }
    }
    @Override
    public Context getContext() {
        // Returns the host activity, so this is null while detached; getView uses it to build the
        // frame and inflate the title.
        return getActivity();
    }
}
