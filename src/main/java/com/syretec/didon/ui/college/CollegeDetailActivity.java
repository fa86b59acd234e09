/*
 * Plays a college video that arrives in the intent as a CollegeBean under "data", and shows the
 * video's title and intro. A buffering overlay stays visible until the media player reports that
 * it is prepared, and then playback starts. The right-hand action-bar icon opens a share dialog
 * that is built on the first tap. In onCreate, videoInfo is read first because both the video
 * setup and the share link depend on it. initWx runs before initRightBtn, so wxApi is ready before
 * any tap can pass it to ViewShare.
 */
package com.syretec.didon.ui.college;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.domain.CollegeBean;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.CustomVideoView;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CollegeDetailActivity extends BaseActivity {
    private CollegeBean videoInfo;
    private LinearLayout itemBuffering;
    private WebView webView;
    IWXAPI wxApi = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_vedio_detail);
        itemBuffering = (LinearLayout) findViewById(R.id.item_buffering);

        // The extra is cast with no null check, so the caller must put a CollegeBean under "data".
        videoInfo = (CollegeBean) getIntent().getSerializableExtra("data");
        Uri uri = Uri.parse(videoInfo.getUrl());
        setTitle(videoInfo.getTitle());
        // The overlay starts visible and is hidden only by the prepared callback in initVideoView.
        itemBuffering.setVisibility(View.VISIBLE);

        TextView tvDes = (TextView) findViewById(R.id.intro);
        tvDes.setText(videoInfo.getIntro());


        initVideoView(uri);
        initWx();
        initRightBtn();
    }

    private void initVideoView(Uri uri) {

        final CustomVideoView  videoView = (CustomVideoView) findViewById(R.id.videoView);

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // The overlay is hidden and playback starts as soon as the stream is ready, so the
                // user does not need to press play.
                itemBuffering.setVisibility(View.GONE);
                mp.start();
            }
        });
        // 网络视频
        videoView.requestFocus();
    }

    /**
     * Created on the first tap and kept for later taps, so the share content is fixed when the
     * dialog is first built.
     */
    MActionDialog dialog;
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog == null) {
                dialog = new MActionDialog(getActivity());
                // The logged-in user's portrait is used as the share thumbnail.
                MobileUserInfo user = UserHelp.getInstance().getUserInfo();
                String url = "http://api.host.example:9000/article/article.html?id=" + videoInfo.getId();
                ViewShare viewShare = new ViewShare(getActivity(), dialog);
                // The share uses a fixed title and description, the article page for this video's
                // id as the link, and the portrait URL with a 100 by 100 image suffix.
                viewShare.setIWXAPI(wxApi)
                        .setShareInfo(
                                "近距离帮助",
                                "近帮,拉近您与世界的距离", url,
                                user.getPortrait() + "?imageView2/1/w/100/h/100");
                dialog.setView(viewShare);
            }

            dialog.show();
        }
    };

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRightBtn() {
        // The icon is looked up in the base activity's contentLayout, not in this activity's own
        // content view.
        ImageView rightIv = (ImageView) contentLayout.findViewById(R.id.actionBarRightIv);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.js_resources_icon_db_fx);
        rightIv.setOnClickListener(listener);
    }

    public void initWx() {
        // The same app id is passed when the client is created and when it is registered, so
        // sharing uses one consistent registration.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }
}
