/*
 * Pages through images loaded from URLs and shows a "current/total" counter in the title bar.
 * onCreate binds the views, registers the activity as the pager's page listener and calls
 * initData. initData takes the list extra, or falls back to a single URL, then sets the counter
 * and installs the adapter at the requested index. The adapter inflates one page per image and has
 * Glide load its URL into the PhotoView, while onPageSelected keeps the counter in step.
 */
package com.syretec.didon.ui.web;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.view.MViewPager;

import io.rong.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;


public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    
    public static String INDEX = "index";
    public static String IMAGE_URL = "imageUrl";
    public static String IMAGE_URLS = "IMAGE_URLS";
    
    TextView mTvNumber;
    
    MViewPager mViewPager;
    
    private List<String> mImageList;
    
    private String mImageUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView(0);
        setContentView(R.layout.activity_photo);
        setFinishLog(R.drawable.db_fh);
        setTitle("");
        ButterKnife.bind(this);
        mViewPager.addOnPageChangeListener(this);
        initData();
        View parent = (View) mTvNumber.getParent();
        // A color int of 0 is fully transparent, so the title bar's parent draws no background of
        // its own.
        int backgroundColor = 0;
        parent.setBackgroundColor(backgroundColor);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionBarBack:
                finish();
                break;
            
            default:
                break;
        }
    }
    
    private void initData() {
        mImageList = getIntent().getStringArrayListExtra(IMAGE_URLS);
        mImageUrl = getIntent().getStringExtra(IMAGE_URL);
        // A missing or empty list falls back to the single imageUrl extra. If that is also null, a
        // toast is shown and no adapter is set, so the pager stays empty.
        if (mImageList == null || mImageList.size() == 0) {
            if (mImageUrl == null) {
                toastShow("没有图片");
                return;
            }
            mImageList = new ArrayList<String>();
            mImageList.add(mImageUrl);
        }
        
        // 当前图片位置(默认为0)
        mTvNumber.setText("1/" + mImageList.size());
        // With one image the "1/1" counter is hidden, but INVISIBLE still keeps its space in the
        // layout.
        if (mImageList.size() == 1) {
            mTvNumber.setVisibility(View.INVISIBLE);
        }
        
        int index = getIntent().getIntExtra(INDEX, 0);
        SamplePagerAdapter adapter = new SamplePagerAdapter();
        mViewPager.setAdapter(adapter);
        // The index comes from the extra, defaulting to 0; with five images, an index of 2 asks
        // the pager for its third page.
        mViewPager.setCurrentItem(index);
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    
    @Override
    public void onPageSelected(int index) {
        // Pager positions start at 0, so position 0 of three images reads "1/3".
        mTvNumber.setText((index + 1) + "/" + mImageList.size());
    }
    
    /**
     * 加载网络图片
     */
    private void displayNetwordImage(String netImageUrl, View contentView) {
        PhotoView iv = (PhotoView) contentView.findViewById(R.id.photoView);
        // Glide ties the request to this activity, and a failed load shows icon_default instead.
        Glide
                .with(this)
                .load(netImageUrl)
                .error(R.drawable.icon_default)
                .into(iv);
    }
    
    /**
     * 适配器
     */
    class SamplePagerAdapter extends PagerAdapter {
        public SamplePagerAdapter() {
        }
        
        @Override
        public int getCount() {
            return mImageList == null ? 0 : mImageList.size();
        }
        
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and added to the container at full size. The returned
            // view is itself the page key, which isViewFromObject compares by identity and
            // destroyItem removes.
            View itemView = View.inflate(PhotoActivity.this, R.layout.item_view_photo, null);
            displayNetwordImage(mImageList.get(position), itemView);
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
