/*
 * Plays the video described by the VedioDatas entry at the intent's "index" extra, which defaults
 * to 0. The entry's "url" value is resolved against the server with App.serverUrl. Playback waits
 * for the user, because VideoView only starts when start() is called.
 */
package com.syretec.didon.ui.college;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.ui.base.BaseActivity;

import java.util.Map;

public class CollegeDetailActivityVedioView extends BaseActivity {
    private Map<String, String> vedioInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The entry is looked up before super.onCreate; nothing in that lookup depends on the view
        // hierarchy.
        vedioInfo = VedioDatas.getDataByIndex(getIntent().getIntExtra("index",0));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_vedio_player);
        VideoView college_vedio_player = (VideoView) findViewById(R.id.college_vedio_player);
        college_vedio_player.setMediaController(new MediaController(this));
        college_vedio_player.setVideoURI(Uri.parse(App.serverUrl((String) vedioInfo.get("url"))));
    }
}
