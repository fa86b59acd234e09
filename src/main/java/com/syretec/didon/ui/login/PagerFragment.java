/*
 * Pager page with two modes chosen by the "from" argument. Guide pages show a bundled drawable;
 * pages for other callers show a network banner that opens a web page on tap. Guide mode indexes
 * mBanners by "position". Banner mode reads a Banner list from "data", loads the ad image with
 * Glide and falls back to icon_default on error.
 */
package com.syretec.didon.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;
import com.syretec.didon.domain.Banner;
import com.syretec.didon.ui.web.WebActivity;

import java.util.ArrayList;

public  class PagerFragment extends Fragment {
    /**
     * Three images, one for each of GuideActivity's three pages; a position of 3 or more falls
     * outside this array.
     */
    private int[] mBanners = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        Bundle arg = getArguments();
        String from = arg.getString("from");
        ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView img_video = (ImageView) view.findViewById(R.id.img_video);
        if ("GuideActivity".equals(from)) {
            int position = arg.getInt("position");
            img.setImageResource(mBanners[position]);
        } else {
            int position = arg.getInt("position");
            final ArrayList<Banner> banners = arg.getParcelableArrayList("data");
            // Banner mode needs a non-null "data" list that contains the given position.
            final Banner banner = banners.get(position);
            Glide.with(getActivity()).load(banner.getAdImg()).error(R.drawable.icon_default).into(img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWebActivity(banner);
                }
            });
        }
        return view;
    }

    private void goToWebActivity(Banner banner) {
        // A null or empty ad URL makes the tap do nothing; otherwise WebActivity receives the URL
        // and the ad title.
        if (banner.getAdUrl() == null || "".equals(banner.getAdUrl())) {
            return;
        }

        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", banner.getAdUrl());
        intent.putExtra("title", banner.getAdTitle());
        startActivity(intent);

    }

}
