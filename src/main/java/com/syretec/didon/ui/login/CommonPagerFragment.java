/*
 * Shows one album item as a pager page and sends taps either to video playback or to a full-screen
 * gallery. onCreateView inflates the pager layout and passes the main image to bindData. bindData
 * reads the fragment arguments, loads the cover with Glide and sets the play overlay. One test, a
 * non-empty source URL plus a video flag of "T", decides both the overlay and the click target, so
 * the two always agree. The caller must supply "position" and the "data" album list in the
 * arguments.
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
import com.syretec.didon.domain.ItemSkuAlbum;
import com.syretec.didon.ui.custom.video.VideoPlayActivity;
import com.syretec.didon.ui.ms.ViewPagerActivity;
import com.syretec.didon.ui.web.PhotoActivity;
import com.qiniu.app.utils.StringUtils;

import java.util.ArrayList;

public class CommonPagerFragment extends Fragment {
    /**
     * Play overlay, kept as a field so bindData can show or hide it after onCreateView has looked
     * it up.
     */
    ImageView img_video;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        img_video = (ImageView) view.findViewById(R.id.img_video);
        bindData(img);
        return view;
    }

    private void bindData(ImageView img) {
        Bundle bundle = getArguments();
        int position = bundle.getInt("position");
        final ArrayList<ItemSkuAlbum> albums = bundle.getParcelableArrayList("data");
        // With no list the page keeps an empty image, the overlay keeps its layout visibility and
        // no click handler is set.
        if (albums == null) {
            return;
        }
        final ItemSkuAlbum album = albums.get(position);
        // Glide falls back to icon_default when the cover fails to load.
        Glide.with(getActivity()).load(album.getCoverImg()).error(R.drawable.icon_default).into(img);

        final String sourceUrl = album.getSourceUrl();
        final String videoFlag = album.getVideoFlag();
        // Example: with three albums and position 1, an item with a source URL and flag "T" shows
        // the overlay and plays the video on tap, while flag "F" hides it and opens the gallery at
        // index 1.
        if (!StringUtils.isNullOrEmpty(sourceUrl) && "T".equals(videoFlag)) {
            img_video.setVisibility(View.VISIBLE);
        } else {
            img_video.setVisibility(View.GONE);
        }

        // The position is copied into a final local so the anonymous listener below can capture
        // it.
        final int finalPosition = position;
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isNullOrEmpty(sourceUrl) && "T".equals(videoFlag)) {
                    goToVideoPlay(sourceUrl);
                } else {
                    goToViewPagerActivity(albums, finalPosition);
                }
            }
        });


    }

    private void goToVideoPlay(String url) {
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Opens PhotoActivity with a single image URL under the "imageUrl" extra.
     */
    private void goToPhotoActivity(String imgUrl) {
        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        intent.putExtra("imageUrl", imgUrl);
        startActivity(intent);
    }

    private void goToViewPagerActivity(ArrayList<ItemSkuAlbum> albumList, int position) {
        Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
        Bundle bundle = new Bundle();
        // The gallery gets the whole list under "Images" and the tapped index, wrapped in a Bundle
        // under the "data" extra instead of as direct extras.
        bundle.putParcelableArrayList("Images", albumList);
        bundle.putInt("position", position);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }


}
