/*
 * Radar scan screen shown while a posted requirement waits for helpers to respond. onCreate sends
 * the Requirement from the "data" bundle and registers on the EventBus. Each DemandResponseEvent
 * with a parsable user adds that user's portrait at a random spot in frameLayout and appends a
 * UserCategory to list. When list reaches three, or a portrait is tapped, go2List opens
 * RadarListActivity with list and closes this screen. The finish flag lets finish skip its
 * confirmation once the user has confirmed or the list has been opened.
 */
package com.syretec.didon.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.domain.UserCategory;
import com.syretec.didon.domain.envent.DemandResponseEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMessageHandle;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.RippleView;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Random;

public class RadarScanActivity extends BaseActivity {

    ArrayList<UserCategory> list = new ArrayList<>();

    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    @Bind(R.id.mcHead)
    ImageView mcHead;
    @Bind(R.id.rippView)
    RippleView rippView;

    boolean finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView(0);
        setContentView(R.layout.activity_radar_scan);
        ButterKnife.bind(this);
        // Registration is balanced by the unregister in onDestroy. Until then, responses keep
        // arriving through onEventMainThread.
        EventBus.getDefault().register(this);
        Bundle b = getIntent().getBundleExtra("data");

        // The intent must carry a "data" bundle holding a Requirement, and it is sent as soon as
        // the screen opens.
        Requirement r = (Requirement) b.getSerializable("data");
        new ApiMessageHandle().send(r, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse res) {
                if (isFinish) return;
                toastShow(res.msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) return;
                toastShow("发布失败：" + responseString);
            }
        });

        Glide.with(this)
                .load(UserHelp.getInstance().getPortrait())
                .error(R.drawable.tx_zl_tx)
                .into(mcHead);
    }

    @Override
    public void onClick(View v) {

        // Any id not listed falls to the default branch; the portrait images added by addImageView
        // use this listener, so tapping one opens the list early.
        switch (v.getId()) {
            case R.id.actionBarBack:
                finish();
                break;
            case R.id.actionBarTitle:
                finish();
                break;
            case R.id.finish:
                finish();
                break;
            default:
                go2List();
                break;
        }
    }

    private void go2List() {
        // The flag makes go2List run once. Setting it before finish also makes finish close
        // directly instead of showing the confirmation dialog.
        if (finish) return;
        rippView.stopRippleAnimation();
        Intent intent = new Intent(this, RadarListActivity.class);
        // RadarListActivity reads this list under "data" and needs it to be non-empty.
        intent.putExtra("data", list);
        startActivity(intent);
        finish = true;
        finish();
    }


    public void onEventMainThread(DemandResponseEvent event) {
        Requirement r = event.getData();
        // An event without a Requirement only reports that a user accepted the order, and list is
        // left unchanged.
        if (r == null) {
            toastShow("用户接单了");
            return;
        }
        MobileUserInfo user = JsonUtil.getBean(r.getUserInfoJson(), MobileUserInfo.class);
        if (user == null) return;
        // The query suffix on the portrait URL asks the image server for a 120 by 120 version.
        addImageView(user.getPortrait() + "?imageView2/1/w/120/h/120");
        list.add(new UserCategory(user, r.getReqCategoryName(), r.getReqCategoryId()));
        // The third parsed response opens the list automatically: list size 3 meets the threshold.
        if (list.size() >= 3) {
            go2List();
        }
    }


    private void addImageView(String portrait) {
        View view = View.inflate(getActivity(), R.layout.view_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setOnClickListener(this);
        Glide.with(this)
                .load(portrait)
                .error(R.drawable.tx_zl_tx)
                .into(imageView);
        // Uses the frame's current measured size, so the frame must already be laid out.
        int[] p = randomPosition(frameLayout.getWidth(), frameLayout.getHeight());
        FrameLayout.LayoutParams ls = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        ls.leftMargin = p[0];
        ls.topMargin = p[1];
        frameLayout.addView(view);
    }

    // Picks a random spot, retrying while it falls near the centre of the frame
    private int[] randomPosition(int width, int height) {
        Random random = new Random();
        // nextInt needs a positive bound, so both sides must exceed 200 pixels or this throws. For
        // a 1080 by 1920 frame, wi falls in 0..879 and he in 0..1719, and a retry happens only
        // when both are within 40 of 540 and 960.
        int wi = random.nextInt(width - 200);
        int he = random.nextInt(height - 200);
        int halfW = width / 2;
        int halfH = height / 2;
        if (Math.abs(wi - halfW) < 40 && Math.abs(he - halfH) < 40) {
            return randomPosition(width, height);
        }
        int[] p = new int[]{wi, he};
        return p;
    }


    @Override
    public void finish() {
        // Same confirmation pattern as RadarListActivity: confirming sets the flag and calls
        // finish again, which then reaches super.finish.
        if (!finish) {
            new MDiaolog(this).setTitle("放弃").setBtnCancel("再等待").setBtnOk("是的").setContent("正在为您匹配合适的帮帮，是否取消匹配？").setBtnOnListener(new MDiaolog.DialogOnListener() {
                @Override
                public void onClickListener(boolean confirmed) {
                    if (confirmed) {
                        finish = true;
                        finish();
                    }
                }
            }).show();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
