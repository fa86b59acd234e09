/*
 * Plays the video at the URL passed in the "url" extra in a CustomVideoView with a
 * MediaController; play() builds that intent and starts the activity.
 */
package com.syretec.didon.ui.custom.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.view.CustomVideoView;

/**
 * 播放视频的Activity
 */
public class VideoPlayActivity extends BaseActivity {
    private CustomVideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUrl = getIntent().getStringExtra("url");
        // A missing or empty URL closes the activity before any layout is set.
        if(TextUtils.isEmpty(videoUrl)){
            finish();
            return;
        }
        setContentView(R.layout.activity_video_player);
        setTitle("视频详情");
        videoView = (CustomVideoView) findViewById(R.id.player);
        videoView.setMediaController(new MediaController(this));

        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();

        // Focus goes to the player so the MediaController can react to key events.
        videoView.requestFocus();
    }

    /**
     * Any Context can start it; the URL is passed as-is and parsed with Uri.parse in onCreate.
     */
    public static void play(Context context, String videoUrl){
        Intent it = new Intent(context,VideoPlayActivity.class);
        it.putExtra("url", videoUrl);
        context.startActivity(it);
    }
}
