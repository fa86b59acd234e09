/*
 * Shows two fragments in a ViewPager, with a two-button RadioGroup as tabs, and keeps the two in
 * step both ways: checking a button moves the pager, and selecting a page checks its button.
 * Fragment ids and tab titles come from intent extras. For one first-tab title it also sets up an
 * edit/done pair in the action bar, which toggles a delete mode and broadcasts it as an
 * OrderDeleteEvent. onCreate binds the views before registering listeners and building pages,
 * because those steps use the bound fields.
 */
package com.syretec.didon.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.FragmentPageAdapter;
import com.syretec.didon.ui.order.OrderDeleteEvent;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class FragmentTwoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Intent extra keys. Both ids default to 0, and the two titles become the radio button labels.
     */
    public static String TAG_FRAGMENT_ID = "TAG_FRAGMENT_ID";
    public static String TAG_FRAGMENT_ID_2 = "TAG_FRAGMENT_ID_2";
    public static String TAG_FRAGMENT_TITLE1 = "TITLE1";
    public static String TAG_FRAGMENT_TITLE2 = "TITLE2";

    @Bind(R.id.viewPage)
    public ViewPager viewPage;
    @Bind(R.id.rb1)
    public RadioButton rb1;
    @Bind(R.id.rb2)
    public RadioButton rb2;
    @Bind(R.id.radioGroup)
    public RadioGroup radioGroup;

    /**
     * Set by initView. They are protected so subclasses can reach the page fragments.
     */
    protected Fragment fragment1, fragment2;

    /**
     * True while in delete mode; it is sent with each OrderDeleteEvent.
     */
    private boolean isDeleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_two);
        ButterKnife.bind(this);

        radioGroup.setOnCheckedChangeListener(this);
        viewPage.addOnPageChangeListener(this);
        initView();
        initDeleteBtn();
    }

    @Override
    protected int getTitleView() {
        return R.layout.title_two_rb;
    }

    protected void initDeleteBtn() {
        final TextView actionBarRightTv = (TextView) findViewById(R.id.actionBarRightTv);
        final TextView actionBarRightTvSecond = (TextView) findViewById(R.id.actionBarRightTvSecond);

        // The TITLE1 extra is read without a null check, so callers must set it. Only for this
        // title do the buttons get edit and done labels, with done hidden until edit is pressed.
        if (getIntent().getStringExtra(TAG_FRAGMENT_TITLE1).equals("我购买的")) {
            setRightTitle("编辑");
            setRightTitleSecond("完成");
            if (actionBarRightTvSecond != null)
                actionBarRightTvSecond.setVisibility(View.GONE);
        }
        if (actionBarRightTv != null) {
            // The anonymous listener set on the next line replaces this one, so clicks reach that
            // listener.
            actionBarRightTv.setOnClickListener(this);
            actionBarRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit enters delete mode, swaps which button is visible, and notifies
                    // subscribers through the EventBus.
                    isDeleteBtn = true;
                    actionBarRightTv.setVisibility(View.GONE);
                    if (actionBarRightTvSecond != null)
                        actionBarRightTvSecond.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new OrderDeleteEvent(isDeleteBtn));
                }
            });
        }

        if (actionBarRightTvSecond != null) {
            actionBarRightTvSecond.setOnClickListener(this);
            actionBarRightTvSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done leaves delete mode, shows the edit button again, and posts the new
                    // state.
                    isDeleteBtn = false;
                    actionBarRightTvSecond.setVisibility(View.GONE);
                    if (actionBarRightTv != null)
                        actionBarRightTv.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new OrderDeleteEvent(isDeleteBtn));
                }
            });
        }
    }

    protected void initView() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        int id = getIntent().getIntExtra(TAG_FRAGMENT_ID, 0);
        int id2 = getIntent().getIntExtra(TAG_FRAGMENT_ID_2, 0);
        // Page order follows list order: fragment1 is page 0 under rb1, and fragment2 is page 1
        // under rb2.
        fragment1 = FragmentBuilde.builde(id);
        fragment2 = FragmentBuilde.builde(id2);

        fragments.add(fragment1);
        fragments.add(fragment2);
        viewPage.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));

        rb1.setText(getIntent().getStringExtra(TAG_FRAGMENT_TITLE1));
        rb2.setText(getIntent().getStringExtra(TAG_FRAGMENT_TITLE2));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                viewPage.setCurrentItem(0);
                break;
            case R.id.rb2:
                viewPage.setCurrentItem(1);

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 checks rb2, which matches the two-page adapter.
        if (position == 0) {
            rb1.setChecked(true);
        } else {
            rb2.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
