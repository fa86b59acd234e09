/*
 * Lists the current user's friends through BasePullToRefreshFragment, which loads entries from
 * getUrl under the key from getKeyEntitie; each entry is rendered with the adapter built here.
 * Tapping a friend opens a RongIM private chat. A long press offers a single delete item, which
 * calls ApiFriend.del and reloads the list when the server reports success.
 */
package com.syretec.didon.ui.chat;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.FriendRela;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiFriend;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;

public class FriendsFragment extends BasePullToRefreshFragment<FriendRela> {

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleView(0);
        return super.onCreateFragment(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentStart() {
        super.onFragmentStart();

        // Adds one item with id 0 to every context menu; onContextItemSelected keys on that id.
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, "删除好友");
            }
        });
    }

    @Override
    protected String getUrl() {
        // The user id from UserHelp is appended to the relative path, so the list belongs to that
        // user.
        return "/friend/listFriend.do?userId=" + UserHelp.getInstance().getUserId();
    }

    @Override
    protected void onClickAdd(View v) {
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected String showTips() {
        return "暂无好友,点击右上角添加好友吧";
    }

    @Override
    protected CommonAdapter<FriendRela> initListViewAdapter() {
        return new CommonAdapter<FriendRela>(getActivity(), R.layout.item_friends) {
            @Override
            public void convert(ViewHolder viewHolder, FriendRela friendRela) {
                final TextView tvName = viewHolder.getView(R.id.tvName);
                tvName.setText(friendRela.getUserName());
                // The name view's enabled state is driven by isMan(), not by any click handling.
                tvName.setEnabled(friendRela.isMan());

                viewHolder.setHeadImageUrl(getActivity(), R.id.mcHead, friendRela.getPortrait());
            }
        };
    }

    @Override
    public void onListItemClick(FriendRela friendRela, AdapterView<?> parent, View view, int position, long id) {
        // Opens the chat with receiveId as the target and the friend's user name as the title.
        RongIM.getInstance().startPrivateChat(getActivity(), friendRela.getReceiveId(), friendRela.getUserName());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row id from the menu info is used as the adapter position. The cast narrows the long
        // to int, which leaves values up to Integer.MAX_VALUE unchanged.
        int pos = (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
        if (item.getItemId() == 0) {
            removeFriend(pos);
        }
        // The superclass call still runs for every item, including the handled delete.
        return super.onContextItemSelected(item);
    }

    /**
     * 删除好友
     */
    public void removeFriend(final int pos) {
        // The entry is read from the list view's adapter, so pos must be a valid position in that
        // adapter.
        FriendRela friendRela = (FriendRela) listView.getAdapter().getItem(pos);
        new ApiFriend().del(friendRela, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                toastShow("删除失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse httpResponse) {
                // If the reply's success flag is false, the list stays unchanged and no message is
                // shown. If it is true, onRefresh reloads the list and the adapter is told to
                // redraw.
                if (httpResponse.success) {
                    onRefresh();
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public String getKeyEntitie() {
        // Entity key handed to the base class alongside getUrl.
        return "friendRelas";
    }

    @Override
    protected String getTitle() {
        return null;
    }
}
