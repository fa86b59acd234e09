/*
 * Shows one college category as three swipeable tabbed pages, each a CollegeListFragment for the
 * same category. starter puts the title and category into the intent, and onCreate reads them
 * back. onCreate then builds the fragments and their tab titles in matching order and hands both
 * to the pager. Finally it styles the tab strip and attaches it to the pager.
 */
package com.syretec.didon.ui.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.FragmentPageAdapter;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 大学堂文章 / 视图列表
 */
public class CollegeTypeListActivity extends BaseActivity {
    /**
     * Entry point for other screens; the extra keys here must match the ones read in onCreate.
     */
    public static void starter(Context context, String title , String category) {
        Intent intent = new Intent(context, CollegeTypeListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    PagerSlidingTabStrip slidingTabView;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_type_list);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String category = getIntent().getStringExtra("category");
        setTitle(title);
        ArrayList<Fragment> list = new ArrayList<>();
        // Only the second argument differs ("", "1", "2"); the pages line up by index with the
        // titles below: all, video, article.
        CollegeListFragment fragment = CollegeListFragment.newInstance(category , "");
        CollegeListFragment fragment1 = CollegeListFragment.newInstance(category , "1");
        CollegeListFragment fragment2 = CollegeListFragment.newInstance(category , "2");
        list.add(fragment);
        list.add(fragment1);
        list.add(fragment2);
        List<String> title_list = new ArrayList<>();
        title_list.add("全部");
        title_list.add("视频");
        title_list.add("文章");
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), list ,title_list));
        // With three pages, a limit of 2 keeps every page alive once it has been created, so no
        // page is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        slidingTabView.setIndicatorColor(ContextCompat.getColor(this,R.color.accent));
        slidingTabView.setIndicatorHeight(5);
        slidingTabView.setShouldExpand(true);
        slidingTabView.setUnderlineColor(Color.TRANSPARENT);
        slidingTabView.setTextSize(46);
        slidingTabView.setTextColor(ContextCompat.getColor(this,R.color.text_item));
        slidingTabView.setDividerColor(0);
        slidingTabView.setViewPager(viewPager);
    }

}
