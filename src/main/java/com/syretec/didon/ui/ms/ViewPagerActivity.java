/*
 * Full-screen viewer that pages through a list of images passed in the launching intent. onCreate
 * reads the starting position and the image list from the "data" bundle extra. initUi then
 * attaches a fragment-state adapter whose MyFragment pages each load one image with Glide. A
 * CustomIndicator is sized to the image count and follows scrolling. Tapping the pager, the
 * surrounding space, the indicator row or an image closes the activity.
 */
package com.syretec.didon.ui.ms;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;
import com.syretec.didon.domain.ItemSkuAlbum;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.view.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */

public class ViewPagerActivity extends BaseActivity {
    ViewPager mViewPager;
    CustomIndicator mIndicator;
    LinearLayout space;
    LinearLayout mItemIndicator;
    /**
     * Replaced in onCreate by whatever the bundle holds under "Images"; when that is null, initUi
     * is skipped and the pager gets no adapter.
     */
    ArrayList<Parcelable> images = new ArrayList<>();
    /**
     * Index of the image shown first, read from the bundle's "position" key.
     */
    int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        ButterKnife.bind(this);
        Bundle data=getIntent().getBundleExtra("data");
        position=data.getInt("position");
        images=data.getParcelableArrayList("Images");
        if (images!=null) {
            initUi();
        }

    }

    private void initUi() {
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myAdapter);
        // With a single image there is nothing to page between, so the indicator is hidden, though
        // it is still sized below.
        if (images.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        }
        mIndicator.setIndicatorNum(images.size());
        mViewPager.setCurrentItem(position);
        // Syncs the indicator with the start page at zero offset right away rather than waiting
        // for a scroll callback.
        mIndicator.move(position,0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 while the page at position slides out, so the
                // indicator glides between dots; halfway from page 1 to page 2 gives move(1, 0.5).
                mIndicator.move(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // All three bound views close the viewer; other ids do nothing.
        switch (view.getId()) {
            case R.id.viewPager:
            case R.id.space:
            case R.id.item_indicator:
                finish();
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
     * others.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {


        MyAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the whole list plus its own index and picks out its image itself.
            return MyFragment.newInstance(position, images);
        }


        @Override
        public int getCount() {
            return images.size();
        }
    }

    public static class MyFragment extends Fragment {
        /**
         * Values go into the arguments Bundle rather than fields so they are still there if the
         * framework recreates the fragment.
         */
        public static MyFragment newInstance(int position, ArrayList<Parcelable> images) {
            MyFragment g = new MyFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putParcelableArrayList("data", images);
            g.setArguments(args);
            return g;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.pager, container, false);
            Bundle args = getArguments();
            int position = args.getInt("position");
            // The list is read back as ItemSkuAlbum items, so the Parcelables passed in must be of
            // that type for getCoverImg to work.
            List<ItemSkuAlbum> datas = args.getParcelableArrayList("data");
            if (datas!=null){
                ImageView img_main=((ImageView) v.findViewById(R.id.img));
                Glide.with(getActivity()).load(datas.get(position).getCoverImg()).into(img_main);
                // A tap on the image also closes the host activity, as the activity's own click
                // handling does.
                img_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }

            return v;
        }
    }
}
