/*
 * Builds a share sheet: a heading, a row of two equal-width WeChat targets, a divider and a cancel
 * row. Callers set the IWXAPI and the page details through the chainable setters before a target
 * is tapped. Tapping a target starts an asynchronous Glide load of imgUrl; on success thumbBytes
 * shrinks and compresses the bitmap and sendWebPage sends it with the page, and on failure the
 * page is sent without a thumbnail. The dialog is dismissed right after the load starts, so the
 * send can happen after the sheet has closed.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solratro.mui.view.MActionDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Share sheet shown in an MActionDialog: shares a web page (title, description, link and a
 * thumbnail loaded from the image URL) to a WeChat chat or to WeChat Moments through the IWXAPI
 * given in setIWXAPI. Choosing a target, or cancel, closes the dialog.
 */
public class ViewShare extends LinearLayout {

    /** WeChat refuses thumbnails larger than this, in bytes. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    /**
     * Pixel size asked of Glide and the largest side the thumbnail is scaled down to.
     */
    private static final int THUMB_SIZE = 100;

    /**
     * Dismissed by either target and by cancel.
     */
    protected final MActionDialog dialog;
    protected IWXAPI wxapi;
    protected String title;
    protected String desc;
    protected String url;
    protected String imgUrl;

    /**
     * Horizontal row that addShareItem appends each target to.
     */
    private final LinearLayout itemRow;

    public ViewShare(Context context, MActionDialog dialog) {
        super(context);
        this.dialog = dialog;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("分享到");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.parseColor("#666666"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setPadding(0, dp(14), 0, dp(6));
        addView(tvTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        itemRow = new LinearLayout(context);
        itemRow.setOrientation(HORIZONTAL);
        itemRow.setPadding(0, dp(10), 0, dp(14));
        addView(itemRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addShareItem("微信好友", "友", Color.parseColor("#3CB034"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneSession sends the page to a single chat.
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                // Closes without waiting for the image load; the send happens later in the Glide
                // callback.
                ViewShare.this.dialog.dismiss();
            }
        });
        addShareItem("朋友圈", "圈", Color.parseColor("#2A9D2A"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneTimeline posts the page to WeChat Moments.
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                ViewShare.this.dialog.dismiss();
            }
        });

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextColor(Color.parseColor("#353542"));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewShare.this.dialog.dismiss();
            }
        });
        // Fixed 50 dp row so the cancel text has a full-width tap area.
        addView(tvCancel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
    }

    /**
     * Returns this, as setShareInfo does, so both can be chained right after the constructor.
     */
    public ViewShare setIWXAPI(IWXAPI wxapi) {
        this.wxapi = wxapi;
        return this;
    }

    /**
     * Stored for a later tap; nothing is sent or loaded here.
     */
    public ViewShare setShareInfo(String title, String desc, String url, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imgUrl = imgUrl;
        return this;
    }

    /**
     * One share target: a round badge with a short mark above its name.
     */
    protected void addShareItem(String name, String mark, int color, OnClickListener listener) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // The listener sits on the whole column, so tapping the badge or the name both count.
        item.setOnClickListener(listener);

        TextView badge = new TextView(getContext());
        badge.setText(mark);
        badge.setGravity(Gravity.CENTER);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // An oval background on the 48 dp square badge below gives a circle in the item's colour.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        badge.setBackground(circle);
        item.addView(badge, new LayoutParams(dp(48), dp(48)));

        TextView tvName = new TextView(getContext());
        tvName.setText(name);
        tvName.setTextColor(Color.parseColor("#353542"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvName.setPadding(0, dp(6), 0, 0);
        item.addView(tvName, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Zero width with weight 1 splits the row equally: two targets take half each.
        itemRow.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Loads the thumbnail first; when it cannot be loaded the page is shared without one.
     */
    private void shareToWeChat(final int scene) {
        Glide.with(getContext())
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        sendWebPage(scene, thumbBytes(resource));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A null thumbnail makes sendWebPage leave thumbData unset.
                        sendWebPage(scene, null);
                    }
                });
    }

    private void sendWebPage(int scene, byte[] thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each request's transaction different, so a
        // response can be matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Fields are read now, at send time, so the setters' values from before the tap are what
        // gets shared.
        wxapi.sendReq(req);
    }

    /**
     * JPEG bytes of the picture scaled to fit THUMB_SIZE, lowering the quality until it is under
     * WeChat's size limit.
     */
    private static byte[] thumbBytes(Bitmap source) {
        // Scales the longest side down to 100 px and never up: 400 x 300 gets scale 0.25 and
        // becomes 100 x 75, while 60 x 40 keeps scale 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(source.getWidth(), source.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel for very thin images.
        Bitmap thumb = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        // Tries quality 90, 80 and so on down to 20; if the 20 result is still over the limit it
        // is returned anyway.
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > THUMB_MAX_BYTES && quality > 10);
        return bytes;
    }

    /**
     * Converts dp to pixels and truncates: 48 dp at density 1.5 is 72 px.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
