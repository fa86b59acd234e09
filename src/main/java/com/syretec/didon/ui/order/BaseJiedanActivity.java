/*
 * Shows incoming order requests as swipeable cards, each with a countdown to its deadline and a
 * button to accept it. Cards come from the launch intent's "data" extra, from new intents, and
 * from JieDanEvent posts on EventBus; an event from a publisher already shown replaces that card.
 * The shared state is the adapter's view list, where each card view's tag is its Requirement, and
 * timerMap, which holds one TimeCount per publisher id that is stopped when its card leaves.
 * onPageSelected fills a card's widgets and starts its timer. Accepting, deleting with the X, or
 * expiry removes cards, and onNotOrder runs when none remain.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.adapter.ViewPagerAdapter;
import com.syretec.didon.domain.DemandResponse;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.domain.envent.JieDanEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.XHttpUtil;
import com.syretec.didon.http.api.ApiMessageHandle;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.UserHelp;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseJiedanActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MediaPlayer.OnPreparedListener {
    /**
     * Set by ButterKnife.bind in onCreate and cleared in onDestroy; onEvent and onNewIntent return
     * early while it is null.
     */
    ViewPager swipeView;
    ViewPagerAdapter adapter;

    ImageView close;

    /**
     * X button of the card last filled by onPageSelected, kept so it can be hidden when another
     * card is shown.
     */
    View preViewX;

    /**
     * At most one player is held; play and stop release the previous one before replacing or
     * clearing it.
     */
    MediaPlayer player;
    /**
     * Voice button of the most recently selected card; onPrepared writes the clip length into it.
     */
    Button btnPlayVoice;
    ApiMessageHandle apiMessageHandle;
    /**
     * Keyed by publisher id; entries are cancelled and removed only through stopTimer, so a
     * removed card stops counting down.
     */
    private Map<String, TimeCount> timerMap = new HashMap<>();
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        setTitle("");
        ButterKnife.bind(this);
        // Negative margin lets the neighbouring cards show at the edges
        swipeView.setPageMargin(-dip2px(getActivity(), 40));
        swipeView.addOnPageChangeListener(this);
        adapter = new ViewPagerAdapter();
        List<View> datas = getCardViews();
        adapter.setData(datas);
        close.setOnClickListener(this);
        swipeView.setAdapter(adapter);
        apiMessageHandle = new ApiMessageHandle();
        EventBus.getDefault().register(this);

        // ViewPager does not report the initial page as selected, so the first card is filled and
        // its timer started by hand.
        if (datas.size() > 0) {
            onPageSelected(0, datas.get(0));
        }

        // Creates the jinbang folder on external storage that the voice cache in onClick writes
        // into.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jinbang");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Called by EventBus for each posted JieDanEvent after registration in onCreate; the JSON
     * becomes a Requirement that is matched against existing cards by publisher id.
     */
    public void onEvent(JieDanEvent event) {
        Requirement requirement = JsonUtil.fromJson(event.getJson(), Requirement.class);
        if (swipeView == null) return;
        int index = -1;

        List<View> views = adapter.getData();
        for (int i = 0; i < views.size(); i++) {
            // The old card's timer is stopped, so a fresh countdown starts when the replacement
            // card is shown.
            if (((Requirement) views.get(i).getTag()).getPublisherId().equals(requirement.getPublisherId())) {
                stopTimer(requirement.getPublisherId());
                index = i;
                break;
            }
        }

        // Replace an existing card from the same publisher
        if (index >= 0) {
            adapter.getData().remove(index);
            adapter.notifyDataSetChanged();
        }

        adapter.addData(getCardView(requirement));
        adapter.notifyDataSetChanged();
        toastShow("您有新的订单");
        // If the list was empty before, the new card is the only page and no page change will fill
        // it, so it is filled here.
        if (adapter.getCount() == 1) {
            onPageSelected(0);
        }
        // Jumps to the newest card; with three cards the pager moves to index 2.
        swipeView.setCurrentItem(adapter.getCount() - 1);
    }

    /**
     * Cancels and forgets the countdown for a publisher, and does nothing if none is running, so
     * it may be called repeatedly.
     */
    private void stopTimer(String publisherId) {
        TimeCount timeCount = timerMap.get(publisherId);
        if (timeCount != null) {
            timeCount.onCancel();
            timerMap.remove(publisherId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because getData reads the extra through getIntent().
        setIntent(intent);
        if (swipeView == null) return;
        // The order is appended as a new card, without replacing an older card from the same
        // publisher and without moving the pager.
        adapter.addData(getCardView(getData()));
        adapter.notifyDataSetChanged();
        toastShow("您有新的订单");
    }

    protected abstract int getLayout();

    /**
     * Called once the last card has been removed by delete, accept or expiry.
     */
    protected abstract void onNotOrder();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.imageViewX:
                // The X's tag is its card view, set in onPageSelected, so indexOf gives that
                // card's position in the adapter list.
                delCard(adapter.getData().indexOf(v.getTag()));
                break;
            case R.id.btnPlayVoice:
                // Voice files are cached locally, named by the MD5 of their URL
                String url = (String) v.getTag();
                String fileName = MD5Util.getMD5String(url);
                String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jinbang/" + fileName + ".mp3";
                File file = new File(localPath);
                if (file.exists()) {
                    play(file.getAbsolutePath());
                    return;
                }

                // The dialog is shown only when a download is needed, and both handler callbacks
                // hide it.
                DialogUtils.getInstance().showProgressDialog(getActivity(), "请稍后");

                // The handler writes the download into the cache file, so the next tap plays it
                // locally. On failure the dialog is hidden and the partial file is deleted.
                XHttpUtil.getInstance().get(url, new FileAsyncHttpResponseHandler(file) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        DialogUtils.getInstance().hideProgressDialog();
                        if (file != null) file.delete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        DialogUtils.getInstance().hideProgressDialog();
                        play(file.getAbsolutePath());
                    }
                });
                break;
            case R.id.btnOk:
                // The accept button's tag holds the Requirement, set in onPageSelected.
                doJieDan((Requirement) v.getTag(), v);
                break;
        }
    }

    /**
     * Releases any current player, then creates and starts a new one. MediaPlayer.create returns a
     * prepared player, so onPrepared is called directly to show the duration. Returns quietly for
     * an empty path or when create returns null.
     */
    public void play(String path) {
        if (TextUtils.isEmpty(path)) return;
        stop();
        player = MediaPlayer.create(getActivity(), Uri.parse(path));
        if (player == null) return;
        player.start();
        player.setOnPreparedListener(this);
        onPrepared(player);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback ends whenever the activity leaves the screen.
        stop();
    }

    private void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Accepts an order by pushing a message of type "6" to the publisher, carrying the Requirement
     * as JSON with the current user's info attached.
     */
    private void doJieDan(Requirement requirement, View v) {
        DemandResponse respose = new DemandResponse();
        requirement.setUserInfoJson(JsonUtil.toJson(UserHelp.getInstance().getUserInfo()));
        respose.setUserId(requirement.getPublisherId());
        respose.setMessage(JsonUtil.toJson(requirement));
        respose.setType("6");
        apiMessageHandle.push(respose, new HttpCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtils.getInstance().showProgressDialog(BaseJiedanActivity.this.getActivity(), "正在为您接单中");
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Returns early when isFinish is set, leaving the toast, dialog and views
                // untouched.
                if (isFinish) return;
                toastShow("接单失败" + s);
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, HttpResponse response) {
                if (isFinish) return;
                // On success the button is relabelled and disabled. The card is then looked up
                // again by publisher id, because cards may have been added or removed while the
                // request ran, and it is deleted.
                if (response.success) {
                    ((Button) v).setText("已接单");
                    v.setEnabled(false);
                    Requirement temp = (Requirement) v.getTag();
                    int index = -1;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (((Requirement) ((View) adapter.getData().get(i)).getTag()).getPublisherId().equals(temp.getPublisherId())) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        delCard(index);
                    }
                }
                // The server message is shown whether or not the accept succeeded.
                toastShow(response.msg);
                DialogUtils.getInstance().hideProgressDialog();
            }
        });
    }

    /**
     * Removes the card at index and stops its timer, then moves the pager back one page; deleting
     * index 2 shows index 1. Deleting index 0 keeps position 0, so the new first card is refilled
     * by hand. With no cards left, onPageSelected returns at its size check and onNotOrder runs.
     */
    private void delCard(int index) {
        stopTimer(((Requirement) ((View) adapter.getData().get(index)).getTag()).getPublisherId());
        adapter.getData().remove(index);
        adapter.notifyDataSetChanged();
        if (index == 0) {
            swipeView.setCurrentItem(0);
            onPageSelected(0);
        } else {
            int position = index - 1;
            if (position >= 0) {
                swipeView.setCurrentItem(position);
            }
        }
        if (adapter.getData().size() == 0) {
            onNotOrder();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards the empty list, since delCard and TimeCount call this right after removals.
        if (adapter.getData().size() <= 0) return;
        View item = (View) adapter.getData().get(position);
        onPageSelected(position, item);
    }

    /**
     * Fills a card's views from its Requirement and starts a countdown if its publisher has none
     * yet; it also stops any playing voice.
     */
    public void onPageSelected(int position, View item) {
        Requirement data = (Requirement) item.getTag();
        View rightView = item.findViewById(R.id.imageViewX);
        MCircleImg imageView = (MCircleImg) item.findViewById(R.id.mcHead);
        TextView tvTag = (TextView) item.findViewById(R.id.serviceTag);
        TextView tvName = (TextView) item.findViewById(R.id.tvName);
        TextView tvContent = (TextView) item.findViewById(R.id.tvContent);
        TextView endTime = (TextView) item.findViewById(R.id.endTime);
        btnPlayVoice = (Button) item.findViewById(R.id.btnPlayVoice);
        View button = item.findViewById(R.id.btnOk);
        button.setTag(data);
        tvTag.setText(data.getReqCategoryName());
        tvName.setText(data.getPublisherName());
        // Only the selected card shows its X: the previous one is hidden and this one is
        // remembered in preViewX.
        if (preViewX != null)
            preViewX.setVisibility(View.GONE);
        rightView.setVisibility(View.VISIBLE);
        rightView.setTag(item);
        Glide.with(this).load(data.getPublisherPortrait()).error(R.drawable.tx_zl_tx).into(imageView);
        // Voice orders show a play button tagged with the media URL in place of the text.
        if (Requirement.publishCategoryVoice.equals(data.getPublishCategory())) {
            btnPlayVoice.setOnClickListener(this);
            btnPlayVoice.setTag(data.getMedia());
            btnPlayVoice.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            btnPlayVoice.setVisibility(View.GONE);
            tvContent.setText(data.getContent());
        }
        // Remaining time in ms. A past deadline disables accepting and shows 0s, and a deadline
        // 45500 ms away shows 45s.
        long endTimes = data.getEndTime() - System.currentTimeMillis();
        preViewX = rightView;
        if (endTimes < 0) {
            button.setEnabled(false);
            endTimes = 0;
        }
        endTime.setText((int) (endTimes / 1000) + "s");
        // One countdown per publisher, reused when the page is shown again
        mTimeCount = timerMap.get(data.getPublisherId());
        if (mTimeCount == null) {
            // The timer gets the remaining time computed here, so a past deadline gives a 0 ms
            // timer whose onFinish runs as soon as it starts.
            mTimeCount = new TimeCount(endTimes, endTime, button);
            mTimeCount.start();
            timerMap.put(data.getPublisherId(), mTimeCount);
        }
        // Switching pages stops any voice that was playing.
        stop();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public List<View> getCardViews() {
        List<View> data = new ArrayList<>();
        List<Requirement> datas = getDataList();
        for (int i = 0; i < datas.size(); i++) {
            data.add(getCardView(datas.get(i)));
        }
        return data;
    }

    /**
     * Inflates a fresh card with accept enabled and its X hidden until selected, and routes both
     * clicks to this activity. The Requirement is stored as the view's tag, which every lookup by
     * publisher id relies on.
     */
    public View getCardView(Requirement data) {
        View view = View.inflate(getActivity(), R.layout.item_order_swipe, null);
        View btnOk = view.findViewById(R.id.btnOk);
        btnOk.setEnabled(true);
        View imageViewX = view.findViewById(R.id.imageViewX);
        imageViewX.setVisibility(View.INVISIBLE);
        btnOk.setOnClickListener(this);
        imageViewX.setOnClickListener(this);
        view.setTag(data);
        return view;
    }

    public Requirement getData() {
        String data = getIntent().getStringExtra("data");
        return JsonUtil.getBean(data, Requirement.class);
    }

    /**
     * Wraps the launch intent's order in a list that is empty when the extra yields no
     * Requirement, so the activity can open with no cards.
     */
    public List<Requirement> getDataList() {
        List<Requirement> temps = new ArrayList<>();
        Requirement temp = JsonUtil.getBean(getIntent().getStringExtra("data"), Requirement.class);
        if (temp != null) {
            temps.add(temp);
        }
        return temps;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering, unbinding and cancelling every countdown keep events and timers from
        // reaching the finished activity.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        cancelTime();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (btnPlayVoice != null) {
            btnPlayVoice.setText((player.getDuration() / 1000) + "”");
        }
    }

    private void cancelTime() {
        // Iterates over a copy of the keys because stopTimer removes entries from the map while
        // looping.
        for (String key : timerMap.keySet().toArray(new String[]{})) {
            stopTimer(key);
        }
    }

    /**
     * Countdown for one card that ticks each second and writes the remaining whole seconds to that
     * card's label.
     */
    public class TimeCount extends CountDownTimer {
        TextView endTime;
        View btnOk;

        public TimeCount(long millisInFuture, TextView endTime, View btnOk) {
            super(millisInFuture, 1000);
            this.endTime = endTime;
            this.btnOk = btnOk;
        }

        /**
         * On expiry, this card's accept button is disabled, and every card whose deadline has
         * passed is dropped along with its timer. The pager then refills the current page, clamped
         * to the new last index, or onNotOrder reports that none remain.
         */
        @Override
        public void onFinish() {
            endTime.setText("0s");
            btnOk.setEnabled(false);
            // Drop every card whose deadline has passed
            List<View> mDatas = adapter.getData();
            // Walks backwards so that removing an item does not shift the indices still to be
            // visited.
            for (int i = mDatas.size() - 1; i >= 0; i--) {
                Requirement data = (Requirement) mDatas.get(i).getTag();
                if (data.getEndTime() <= new Date().getTime()) {
                    adapter.getData().remove(i);
                    stopTimer(data.getPublisherId());
                }
            }
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() > 0) {
                // With current item 3 and two cards left, index 1 is selected.
                onPageSelected(Math.min(swipeView.getCurrentItem(), adapter.getData().size() - 1));
            }
            if (adapter.getData().size() == 0) {
                onNotOrder();
            }
        }

        public void onCancel() {
            // CountDownTimer.cancel stops the ticks without calling onFinish.
            super.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds are truncated, so 9999 ms shows 9s.
            String time = (int) (millisUntilFinished / 1000) + "s";
            endTime.setText(time);
        }
    }
}
