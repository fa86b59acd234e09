/*
 * Runs a one-to-one chat screen whose target id and title come from the query parameters of the
 * launch Uri. For most targets the action bar gets two buttons. The dial button fetches the
 * target's profile, refreshes the RongIM user cache and opens the dialer. The menu button opens an
 * action sheet for the target's services, adding a friend, or adding to or removing from the
 * blacklist. Friend and blacklist changes go to the server through ApiFriend first, and only a
 * successful reply for status "-1" also updates the RongIMClient blacklist.
 */
package com.syretec.didon.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.domain.BeanUser;
import com.syretec.didon.domain.FriendRela;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiFriend;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewSelectItem;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class ChatActivity extends BaseActivity implements MActionDialog.SelectListener{
    @Bind(R.id.actionBarTitle)
    TextView actionBarTitle;
    @Bind(R.id.actionBarBack)
    ImageView actionBarBack;
    @Bind(R.id.actionBarRightIv2)
    ImageView actionBarRightIv2;
    @Bind(R.id.actionBarRightIv)
    ImageView actionBarRightIv;
    /**
     * Read from the "title" and "targetId" query parameters; userName becomes "" when absent.
     */
    String userName;
    String userID;
    /**
     * Holds the RongIM user built from the last successful profile reply.
     */
    UserInfo userinfo = null;
    MActionDialog dialog;
    /**
     * Status of the latest friend request. The success callbacks read it to choose the follow-up
     * step.
     */
    String mStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusHeight = 0; //会话界面无上端状态栏
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        // getData() is dereferenced directly, so the activity must be started with a data Uri.
        userName = getIntent().getData().getQueryParameter("title");
        userName = userName == null ? "" : userName;
        userID = getIntent().getData().getQueryParameter("targetId");
        setTitle(userName);
        // For this one fixed target id, both right-hand icons are hidden and no dialog is built,
        // so dialog stays null and the menu cannot be opened.
        if(userID.equals("KEFU147057337371812")){
            actionBarRightIv2.setVisibility(View.GONE);
            actionBarRightIv.setVisibility(View.GONE);
        }else{
            actionBarRightIv.setVisibility(View.VISIBLE);
            actionBarRightIv2.setVisibility(View.VISIBLE);
            // Setting the activity as listener replaces the debouncing listeners from the view
            // binder; clicks go to onClick below.
            actionBarRightIv.setOnClickListener(this);
            actionBarRightIv2.setOnClickListener(this);
            actionBarRightIv.setImageResource(R.drawable.db_gd);
            actionBarRightIv2.setImageResource(R.drawable.sl_db_dh);

            dialog = new MActionDialog(this);
            final ViewSelectItem viewSelect = new ViewSelectItem(this);
            // Each sheet item takes text, an ARGB text color and a click action. Every action
            // dismisses the dialog after starting its work.
            viewSelect.addSheetItem("TA的服务", 0xFF353542, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the target to the service fragment as a BeanUser stored under "data".
                    BeanUser mBean = new BeanUser(userID, userName);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mBean);
                    startFragment(FragmentBuilde.ServiceFragmentId, bundle);
                    dialog.dismiss();
                }
            });
            viewSelect.addSheetItem("加为好友", 0xFF353542,new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // "1" requests a friend relation and "-1" a blacklist entry. Removing from the
                    // blacklist sends "-1" to the delete call instead.
                    updateFriendRela("1");
                    dialog.dismiss();
                }
            });
            viewSelect.addSheetItem("加入黑名单", 0xFFF41C3D,new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    updateFriendRela("-1");
                    dialog.dismiss();
                }
            });
            viewSelect.addSheetItem("移除黑名单", 0xFF353542,new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    delFriendRela("-1");
                    dialog.dismiss();
                }
            });
            viewSelect.createView();
            dialog.setContentView(viewSelect);
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionBarRightIv2:
              // The number is only dialled once the profile request succeeds.
              getUserInfo(userID);
                break;
            case R.id.actionBarRightIv:
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Starts an asynchronous profile request and returns the field immediately, so the value
     * returned comes from an earlier completed request, or is null before any. On success it
     * caches the user for RongIM, with a null portrait Uri when the profile has none. It then
     * opens the dialer prefilled with the login name as the number; ACTION_DIAL does not place the
     * call itself.
     */
    public UserInfo getUserInfo(String userID){
        new ApiUser().getById(userID, new HttpCallBackBean<MobileUserInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                toastShow("获取失败");
            }

            @Override
            public void onSuccess(HttpResponse httpResponse, MobileUserInfo userInfo, int statusCode) {
                userinfo = new UserInfo(userInfo.getUserId(),userInfo.getRealName(), userInfo.getPortrait() == null ? null : Uri.parse(userInfo.getPortrait()));
                RongIM.getInstance().refreshUserInfoCache(userinfo);
                Intent intent =new Intent(Intent.ACTION_DIAL);
                Uri mUri = Uri.parse("tel:"+userInfo.getLoginName());
                intent.setData(mUri);
                startActivity(intent);
            }
        });

        return userinfo;
    }

    /**
     * Sends a FriendRela from the current user to the chat target with the given status and shows
     * a progress dialog during the request. On success, "-1" goes on to the RongIM blacklist, "1"
     * shows the server message, and any other status only hides the dialog.
     */
    public void updateFriendRela(String mStatus) {
        FriendRela mFriendRela = new FriendRela();
        mFriendRela.setReceiveId(userID);
        mFriendRela.setUserId(UserHelp.getInstance().getUserId());
        mFriendRela.setStatus(mStatus);
        // Stored before sending so the success callback sees this request's status.
        this.mStatus = mStatus;
        ApiFriend mApiFriend = new ApiFriend();
        mApiFriend.add(mFriendRela, new HttpCallBackBean<FriendRela>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtils.getInstance().showProgressDialog(getActivity(), "请稍后");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // When isFinish is set, the callback returns before touching toasts or the dialog.
                if (isFinish)
                    return;
                toastShow("操作失败：" + responseString);
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(HttpResponse httpResponse, FriendRela entitie, int statusCode) {

                if (isFinish)
                    return;
                DialogUtils.getInstance().hideProgressDialog();
                if (ChatActivity.this.mStatus.equals("-1")) {
                    addToBlackList();
                } else if (ChatActivity.this.mStatus.equals("1")) {
                    toastShow(httpResponse.msg);
                }
            }
        });
    }

    /**
     * Deletes the relation with the given status. Only "-1" has a follow-up, which removes the
     * target from the RongIM blacklist after the server agrees.
     */
    public void delFriendRela(String mStatus) {
        FriendRela mFriendRela = new FriendRela();
        mFriendRela.setReceiveId(userID);
        mFriendRela.setUserId(UserHelp.getInstance().getUserId());
        mFriendRela.setStatus(mStatus);
        this.mStatus = mStatus;
        ApiFriend mApiFriend = new ApiFriend();
        mApiFriend.del(mFriendRela, new HttpCallBackBean<FriendRela>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtils.getInstance().showProgressDialog(getActivity(), "请稍后");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                if (isFinish)
                    return;
                toastShow("操作失败：" + responseString);
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(HttpResponse httpResponse, FriendRela entitie, int statusCode) {

                if (isFinish)
                    return;
                DialogUtils.getInstance().hideProgressDialog();
                if (ChatActivity.this.mStatus.equals("-1")) {
                    removeBlackList();
                }
            }
        });
    }

    /**
     * Mirrors the server change in RongIM's own blacklist and toasts the outcome either way.
     */
    public void addToBlackList() {
        RongIMClient.getInstance().addToBlacklist(userID, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                toastShow("操作成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                toastShow("操作失败");
            }
        });
    }

    public void removeBlackList() {
        RongIMClient.getInstance().removeFromBlacklist(userID, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                toastShow("操作成功");
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                toastShow("操作失败");
            }
        });
    }

    @Override
    public void selectItem(Object entitie) {

    }

    @Override
    public void dismiss(Object entitie) {

    }

}
