/*
 * Shows a swipeable list of images and keeps an "n/total" page indicator in step with the pager.
 * It is opened through start, which passes the list and the starting index as extras. Both opening
 * and going back use a fade transition.
 */
package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.ui.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView pageIndicator;

    private ArrayList<String> imageIds;
    private int currentPosition;

    /**
     * 开启图片查看器。
     *
     * @param cxt      上下文
     * @param imageIds 图片列表
     * @param position 表示第几个图片
     */
    public static void start(Context cxt, ArrayList<String> imageIds, int position) {
        // cxt must be an Activity, since it is cast after starting in order to set the fade
        // transition.
        Intent intent = new Intent(cxt, ImagePagerActivity.class);
        intent.putExtra("image_ids", imageIds);
        intent.putExtra("position", position);
        cxt.startActivity(intent);
        ((Activity) cxt).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * pos is zero-based, so page index 2 of 5 shows "3/5".
     */
    private void updateIndicator(int pos) {
        pageIndicator.setText((pos + 1) + "/" + imageIds.size());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The list is expected from start; position falls back to 0 when absent.
        imageIds = (ArrayList<String>) intent.getSerializableExtra("image_ids");
        currentPosition = intent.getIntExtra("position", 0);
    }

    private void initViews() {
        pageIndicator = (TextView) findViewById(R.id.tv_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_image_pager);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.app_image_viewpager_gap));
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageIds);
        viewPager.setAdapter(adapter);
        // The indicator is set directly because the change listener is registered only after the
        // initial page is chosen.
        viewPager.setCurrentItem(currentPosition);
        updateIndicator(currentPosition);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        currentPosition = pos;
        updateIndicator(pos);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the finish started by super, so closing uses the same fade as start.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pager_detail);
        // Extras are read first because initViews needs the list and the starting index.
        readIntentExtras();
        initViews();
    }
}
