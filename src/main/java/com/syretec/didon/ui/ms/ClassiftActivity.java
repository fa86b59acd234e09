/*
 * Shows server-supplied categories as tabs over a paged set of fragments, for the type passed in
 * the classId extra. onCreate sets the title from that type and calls getTypeList, which shows a
 * progress dialog and fetches the category list. A successful response with entries reaches
 * initView, which makes one title and one ClassiftFragment per entry and chooses fixed or
 * scrollable tabs. initView then attaches the pager adapter before linking the TabLayout to the
 * ViewPager; an unsuccessful or empty response swaps the tabs and pager for a no-data panel.
 */
package com.syretec.didon.ui.ms;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.PageFragmentAdapter;
import com.syretec.didon.bean.ClassiftTypeInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.StringUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ClassiftActivity extends BaseActivity {
    @Bind(R.id.classift_tablayout)
    TabLayout tabLayout;
    @Bind(R.id.classift_viewpage)
    ViewPager viewPager;
    @Bind(R.id.layout_noData)
    RelativeLayout onDatalayout;
    @Bind(R.id.tvDesc)
    TextView tvDesc;
    private List<ClassiftTypeInfo> mData = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();
    private String type;

    /**
     * The extra under this key is sent to the server as the type and picks the title: "0" gives
     * one title, any other non-empty value the other, and an empty value leaves the title unset.
     */
    public static final String KEY_ID = "classId";
    public static final String CLASSIFT = "classify";//觅食分类
    public static final String COUPON = "coupon";//优惠券分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classift);
        setTitleView(0);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra(KEY_ID);
        if (!StringUtil.isEmpty(type)) {
            if (type.equals("0")) {
                setTitle("促销专区");
            } else {
                setTitle("近帮商城");
            }
        }
        getTypeList();
    }

    private void initView() {
        int i = 0;
        for (ClassiftTypeInfo info : mData) {
            tabLayout.addTab(tabLayout.newTab().setText(info.getClassifyName()));
            mTitles.add(info.getClassifyName());
            // Type "1" gives each fragment the server's category id with CLASSIFT; any other type
            // passes the loop index as text with COUPON, so the third tab gets "2".
            if (StringUtil.isEmptyStr(type).equals("1")) {
                mFragment.add(ClassiftFragment.newInstance(info.getClassifyId(), info.getClassifyName(), CLASSIFT));
            } else {
                mFragment.add(ClassiftFragment.newInstance("" + i, info.getClassifyName(), COUPON));
            }
            i++;
        }
        // Up to five tabs share the width; a sixth switches to scrolling, so 5 titles give
        // MODE_FIXED and 6 give MODE_SCROLLABLE.
        if (mTitles.size() <= 5) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // The adapter must be in place before setupWithViewPager runs, because the tab layout
        // takes its pages and titles from it.
        initViewPage();
        initTabLayout();
    }

    private void initTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViewPage() {
        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), mFragment, mTitles));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i and tab index match because tabs and fragments come from the same
                // loop over mData.
                tabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void getTypeList() {
        DialogUtils.getInstance().showProgressDialog(this);
        //得到分类列表
        new ApiMsCommodity().getMsTypeList(type, new HttpCallBack() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Failure only closes the progress dialog; the no-data panel is shown only for
                // responses that do arrive.
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, HttpResponse response) {
                DialogUtils.getInstance().hideProgressDialog();
                if (!response.success) {
                    onDatalayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    tvDesc.setText("暂无数据");
                    return;
                }
                // The list is read from entities.list in the raw body string s, not from the
                // parsed response object.
                String list = JsonUtil.getString(JsonUtil.getString(s, "entities"), "list");
                mData = JsonUtil.getBeanList(list, ClassiftTypeInfo.class);
                // mData is replaced by the parsed list, and zero entries get the same no-data
                // panel as an unsuccessful response.
                if (mData.size() == 0) {
                    onDatalayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    tvDesc.setText("暂无数据");
                    return;
                }
                initView();
            }
        });

    }

}
