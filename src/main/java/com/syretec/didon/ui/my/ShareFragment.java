/*
 * Builds the invite page: it binds the views, then fires two server calls, one for the number of
 * referred users shown in tvMyBangBangNum and one for the flag that gates partner invites, and
 * draws a QR code of the member share link over the user's portrait. The cached MobileUserInfo,
 * set in createQrCode, feeds the QR text, the invitation code label and both share links, so it
 * must be set before any share runs. Clicks from the binder and the title icon all go through
 * onViewClicked, which opens the member list, the scanner or one of two lazily built share
 * dialogs.
 */
package com.syretec.didon.ui.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.login.ScanCodeActivity;
import com.syretec.didon.util.CodeUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewShareAndSMS;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseFragment {

    ImageView ivQrCode;
    TextView tv_invitationCode;
    View itemMyVip;
    TextView tvMyBangBangNum;
    ImageView actionBarRightIv;

    /**
     * Last count text from the server, kept as received without the 人 suffix.
     */
    String countNum;
    Button btnInvitePartner;
    Button btnInviteMember;

    IWXAPI wxApi = null;
    /**
     * Set by createQrCode during onCreateFragment and read later by every share path and
     * getShareUrl.
     */
    MobileUserInfo mobileUserInfo = null;
    /**
     * Share dialogs built on first use and reused, so their title and link are fixed from
     * mobileUserInfo at that first click.
     */
    MActionDialog diaPerson;
    MActionDialog diaUpgrade;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_share, container);
        // Binding must come before the calls below, since they write to the bound views.
        ButterKnife.bind(this, view);
        getMyBangBangNum();
        requestBtn1Clickable();
        setRightIcon(R.drawable.zc_sys);
        // createQrCode also fills mobileUserInfo, which the image callback and later share clicks
        // read.
        createQrCode();
        // initWx sets btnInvitePartner's visibility and creates wxApi, which the share dialogs
        // take when first built.
        initWx();
        return view;
    }

    /**
     * Stays false until the server reports "flag" true. Until then, a failed or malformed reply
     * keeps btnInvitePartner showing the not-open toast.
     */
    private boolean clickable;

    private void requestBtn1Clickable() {

        new ApiUser().getBtn1Clickable(new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse resp) {
                try {
                    // The raw responseString is parsed here instead of resp, so getBoolean throws
                    // JSONException on a missing success, entities or flag key.
                    JSONObject object = new JSONObject(responseString);
                    if (object.getBoolean("success")) {
                        JSONObject entities = object.getJSONObject("entities");
                        clickable = entities.getBoolean("flag");

                    } else {
                        // A success of false only shows the server message; clickable keeps its
                        // last value.
                        toastShow(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initWx() {
        // getUserInfo must return a user here; the same object is read again in createQrCode.
        int agentCategory = UserHelp.getInstance().getUserInfo().getAgentCategory();
        // Only agent categories 3 and 4 see btnInvitePartner. Whether it shares still depends on
        // clickable.
        if (agentCategory == 4 || agentCategory == 3) {
            btnInvitePartner.setVisibility(View.VISIBLE);
        } else {
            btnInvitePartner.setVisibility(View.GONE);
        }

        wxApi = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER", false);
        // Registers the same id used to create the api object, before the object is handed to any
        // share dialog.
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

    }

    public void createQrCode() {
        mobileUserInfo = UserHelp.getInstance().getUserInfo();
        // The portrait is fetched with a fixed resize query appended, e.g. …/p.jpg is requested as
        // …/p.jpg?imageView2/1/w/200/h/200.
        loadImage(mobileUserInfo.getPortrait() + "?imageView2/1/w/200/h/200");

    }


    @Override
    protected String getTitle() {
        return getString(R.string.title_fragment_share);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the image callback checks ivQrCode and
        // tv_invitationCode before use.
        ButterKnife.unbind(this);

    }

    // You should always load and decode images in a background thread.
    private void loadImage(String url) {
        // On any IOException the bitmap stays null: the QR code is then drawn without the portrait.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    String url = params[0];
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    // decodeStream returns null when the bytes are not an image, which leads to
                    // the same portrait-less QR code.
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing again in finally also covers a failure between getInputStream and
                    // the first close.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the main thread. The null checks skip views already
                // cleared by unbind.
                    // This encodes the same text as getShareUrl(false), so keep the two in step.
                    Bitmap bm2 = new CodeUtil().generateQRCode(600,
                            "http://share.example:9000/app/share/share.html"
                                    + "?userId=" + mobileUserInfo.getUserId() +
                                    "&invitationCode=" + mobileUserInfo.getLoginName(), bitmap);
                    if (ivQrCode != null)
                        ivQrCode.setImageBitmap(bm2);
                    if (tv_invitationCode != null)
                        tv_invitationCode.setText("邀请码:" + mobileUserInfo.getLoginName());
            }
        }.execute(url);

    }

    /** The title's scan icon: setRightIcon hands its clicks here. */
    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    public void onViewClicked(View view) {
        // The ids match those wired in the binder; the scan icon reaches actionBarRightIv through
        // both the binder and onClick.
        switch (view.getId()) {
            case R.id.itemMyVip:
                // Opens MyVipFragment's page by its id in FragmentBuilde.
                startFragment(FragmentBuilde.MyVipFragmentId);
                break;
            case R.id.actionBarRightIv:
                startActivity(ScanCodeActivity.class);
                break;
            case R.id.btn1:
                // clickable is false until requestBtn1Clickable's reply says otherwise, so an
                // early tap gets the toast even if the flag will be true.
                if (clickable) {
                    sharePartnerInvite();
                } else {
                    toastShow("暂未开放，敬请期待");
                }
                break;
            case R.id.btn2:
                shareMemberInvite();
                break;
        }
    }

    private void shareMemberInvite() {
        // The link is appended straight after the text with no space, so the message ends in the
        // share.html URL.
        String share_content = "Hi！加入近帮，随时随地接单赚钱，我在近帮等你。" +
                "点击我的邀请链接立即注册成为近帮会员哦！"
                + getShareUrl(false);
        // Built on the first click only; later clicks reshow the same dialog.
        if (diaPerson == null) {
            diaPerson = new MActionDialog(getContext());
            ViewShareAndSMS viewShareAndSMS = new ViewShareAndSMS(getContext(), diaPerson);
            viewShareAndSMS.setIWXAPI(wxApi)
                    .setShareInfo("近距离帮助",
                            "来自" + mobileUserInfo.getRealName() + "的分享"
                            ,
                            getShareUrl(false)
                            , mobileUserInfo.getPortrait()
                                    + "?imageView2/1/w/100/h/100"
                            , share_content);

            diaPerson.setView(viewShareAndSMS);
        }
        diaPerson.show();
    }

    /**
     * Same flow as shareMemberInvite, but with the upgrade link and its own dialog, so the two do
     * not share state.
     */
    private void sharePartnerInvite() {
        String share_content = "Hi！加入近帮，随时随地接单赚钱，我在近帮等你。" +
                "点击我的邀请链接立即注册成为近帮品牌城市合作商哦！"
                + getShareUrl(true);
        if (diaUpgrade == null) {
            diaUpgrade = new MActionDialog(getContext());
            ViewShareAndSMS viewShareAndSMS = new ViewShareAndSMS(getContext(), diaUpgrade);
            viewShareAndSMS.setIWXAPI(wxApi)
                    .setShareInfo("近距离帮助",
                            "来自" + mobileUserInfo.getRealName() + "的分享"
                            ,
                            getShareUrl(true)
                            , mobileUserInfo.getPortrait()
                                    + "?imageView2/1/w/100/h/100"
                            , share_content);

            diaUpgrade.setView(viewShareAndSMS);
        }
        diaUpgrade.show();
    }

    /**
     * Both links put userId and loginName into the query as they are. With userId 42 and loginName
     * abc, true gives …/upgrade_share.html?userId=42&invitationCode=abc and false the same query
     * on …/share.html.
     */
    public String getShareUrl(boolean upgrade) {
        if (upgrade) {
            return "http://share.example:9000/app/share/upgrade_share.html"
                    + "?userId=" + mobileUserInfo.getUserId() +
                    "&invitationCode=" + mobileUserInfo.getLoginName();
        } else {
            return "http://share.example:9000/app/share/share.html"
                    + "?userId=" + mobileUserInfo.getUserId() +
                    "&invitationCode=" + mobileUserInfo.getLoginName();
        }
    }


    public void getMyBangBangNum() {
        // Reads the count for the logged-in user; the reply must carry countNum in its entities.
        new ApiUser().getCountBangBangNum(UserHelp.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("网络不太给力，再试试吧");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse resp) {
                // Once the page is finished the reply is dropped before it can touch
                // tvMyBangBangNum; onFailure has no such check and still toasts.
                if (isFinish) {
                    return;
                }
                if (resp.success) {
                    Map<String, Object> map = (Map<String, Object>) resp.entities;
                    // A countNum of 5 is shown as 5人.
                    countNum = map.get("countNum").toString();
                    tvMyBangBangNum.setText(countNum + "人");
                } else {
                    toastShow("获取我的帮帮人数失败");
                }

            }

        });
    }


}
