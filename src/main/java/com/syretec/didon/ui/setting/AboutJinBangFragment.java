/*
 * Shows the "about us" page in a web view inside a titled fragment.
 */
package com.syretec.didon.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.web.MWebView;

public class AboutJinBangFragment extends BaseFragment {

    @Override
    protected String getTitle() {
        return "关于我们";
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mWebview is looked up with findViewById, not through a generated binder, so it is set
        // before loadUrl runs.
        View view = getView(inflater, R.layout.activity_web_title, container);
        mWebview = (MWebView) view.findViewById(R.id.mwebView);
        mWebview.loadUrl("http://203.0.113.10:21000/app/about/aboutus.htm");
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind is called even though this fragment never calls ButterKnife.bind.
        ButterKnife.unbind(this);
    }

    /**
     * Returns an empty string if the package lookup throws.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            String pkName = getActivity().getPackageName();
            versionName = getActivity().getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    MWebView mWebview;

}
