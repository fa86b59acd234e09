/*
 * Shows the fragment_chat_list layout as a fragment, passing 0 to setTitleView and returning null
 * as its title, with no logic of its own.
 */
package com.syretec.didon.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;

public class ChatListFragment extends BaseFragment {

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleView(0);
        return getView(inflater, R.layout.fragment_chat_list, container);
    }

    @Override
    protected String getTitle() {
        return null;
    }

}
