/*
 * Runs a friend search screen. The user types a key and presses search or Enter; the key goes to
 * the friend API, and the matching relations either fill a list or bring up a no-result panel.
 * Tapping a result opens a private chat using that relation's receive ID and user name. The shared
 * state is the adapter and mDatas: a successful search replaces mDatas and feeds the adapter, and
 * item clicks index into mDatas by list position. Views are bound when the view is created and
 * unbound when it is destroyed.
 */
package com.syretec.didon.ui.chat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.FriendRela;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiFriend;
import com.syretec.didon.ui.base.BaseFragment;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class SearchFriendFragment extends BaseFragment {

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.deleteBtn)
    ImageView mDeleteBtn;
    @Bind(R.id.listviewsearch)
    ListView mListViewSearch;
    @Bind(R.id.layout_noResult)
    RelativeLayout mLayoutNoResult;

    /**
     * mDatas starts empty and is replaced whole by each non-empty successful result; item clicks
     * read from it by list position.
     */
    CommonAdapter<FriendRela> adapter;
    ArrayList<FriendRela> mDatas = new ArrayList<>();

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to come before initViews, because initViews calls methods on the bound
        // views.
        View view = getView(inflater, R.layout.fragment_searchfriend, container);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        adapter = new CommonAdapter<FriendRela>(getActivity(), R.layout.item_friend_list) {
            @Override
            public void convert(ViewHolder holder, FriendRela item) {
                holder.setText(R.id.tvName, item.getUserName());
                // A gender of -1 shows the female label; any other value, including 0, shows the
                // male label.
                if (item.getGender() == -1) {
                    holder.setText(R.id.tvGender, "女");
                } else {
                    holder.setText(R.id.tvGender, "男");
                }
                holder.setImageUrl(SearchFriendFragment.this.getContext(), R.id.mcHead, item.getPortrait());
            }
        };
        mListViewSearch.setAdapter(adapter);

        mListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the IM instance is unavailable, the click does nothing.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(getContext(), mDatas.get(position).getReceiveId(), mDatas.get(position).getUserName());
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int event, KeyEvent keyEvent) {
                // Handles both the keyboard's search action and a hardware Enter key; keyEvent is
                // null for soft-keyboard actions, hence the null check. Returning true consumes
                // the event.
                if (event == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchFriend(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtSearch.getText().toString() != "") {
                    mEtSearch.setText(null);
                }
                // Clearing hides both the list and the no-result panel, which leaves the screen
                // blank until the next search.
                mLayoutNoResult.setVisibility(View.GONE);
                mListViewSearch.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each call sends the key as typed, with no check for an empty key, as a new request; the
     * results are read from the friendRelas key of the response.
     */
    private void searchFriend(String key) {
        new ApiFriend().find(key, new HttpCallBackBean<ArrayList<FriendRela>>() {

            @Override
            public void onSuccess(HttpResponse response, ArrayList<FriendRela> result, int statusCode) {
                // The reply can arrive after onDestroyView has unbound the views, so null views
                // end the callback early.
                if (mListViewSearch == null || mLayoutNoResult == null) {
                    return;
                }

                // Both an unsuccessful response and an empty list show the no-result panel; in
                // that case the earlier data stays in mDatas and the adapter, only hidden.
                if (response.success && result.size() != 0) {
                    mDatas = result;
                    mLayoutNoResult.setVisibility(View.GONE);
                    mListViewSearch.setVisibility(View.VISIBLE);
                    adapter.setData(result);
                    adapter.notifyDataSetChanged();
                } else {
                    mLayoutNoResult.setVisibility(View.VISIBLE);
                    mListViewSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (mListViewSearch == null || mLayoutNoResult == null) {
                    return;
                }
                // A network failure looks the same to the user as a search with no results.
                mLayoutNoResult.setVisibility(View.VISIBLE);
                mListViewSearch.setVisibility(View.GONE);
            }
        }.setKeyEntitie("friendRelas"));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.friend_search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
