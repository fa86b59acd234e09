/*
 * Settings page with two checkboxes, each mirroring a boolean stored through SharedUtil. The order
 * sound is kept under IS_SOUND and defaults to on; the IS_SAO_RAO flag defaults to off. Both
 * stored values are loaded into the boxes when the view is created and written back on every
 * toggle.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;

public class SettingOrderFragment extends BaseFragment {
    public static String IS_SOUND = "IS_SOUND";
    public static String IS_SAO_RAO = "IS_SAO_RAO";

    CheckBox cbOrderNotify;
    CheckBox cbSL;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_set_order, container);
        ButterKnife.bind(this, view);
        boolean soundIsOn = SharedUtil.getBoolean(getActivity(), IS_SOUND, true);// 接单提醒默认勾选
        boolean rabbleIsOn = SharedUtil.getBoolean(getActivity(), IS_SAO_RAO, false);
        // Each box gets its stored state before its listener is attached, so restoring the state
        // does not write the same value back.
        cbOrderNotify.setChecked(soundIsOn);
        cbOrderNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedUtil.putBoolean(getActivity(), IS_SOUND, isChecked);
            }
        });
        cbSL.setChecked(rabbleIsOn);
        cbSL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedUtil.putBoolean(getActivity(), IS_SAO_RAO, isChecked);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed drops the references to the old checkboxes; a
        // later onCreateFragment binds fresh ones.
        ButterKnife.unbind(this);
    }

    @Override
    protected String getTitle() {
        return "接单设置";
    }
}
