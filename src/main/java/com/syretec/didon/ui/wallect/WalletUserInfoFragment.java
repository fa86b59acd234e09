/*
 * Shows an identity page. After the layout is inflated and its views bound, the shared UserHelp
 * instance fills in the head image, using the activity as context, and the name. tvCardId and
 * tvShiMing are bound but get no text in this class. onDestroyView unbinds so the fields no longer
 * point at the destroyed view.
 */
package com.syretec.didon.ui.wallect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.UserHelp;

public class WalletUserInfoFragment extends BaseFragment {
    MCircleImg mcHead;
    TextView tvName;
    TextView tvCardId;
    TextView tvShiMing;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_wallet_user_info, container);
        ButterKnife.bind(this, view);
        UserHelp userHelp=UserHelp.getInstance();
        userHelp.showHead(getActivity(),mcHead);
        userHelp.showName(tvName);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    protected String getTitle() {
        return "身份信息";
    }
}
