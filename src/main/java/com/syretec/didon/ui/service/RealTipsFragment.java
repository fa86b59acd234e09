package com.syretec.didon.ui.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;

/**
 * 实名认证提示: publishing a service needs a verified real name; the button opens the
 * verification form (UserRealFragment) in place of this page.
 */
public class RealTipsFragment extends BaseFragment {

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getView(inflater, R.layout.fragment_real_tips, container);
        setOnClickListener(root.findViewById(R.id.real_tips_go));
        return root;
    }

    @Override
    protected String getTitle() {
        return "实名认证";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_tips_go:
                startFragment(FragmentBuilde.UserRealFragmentId);
                finish();
                break;
        }
    }
}
