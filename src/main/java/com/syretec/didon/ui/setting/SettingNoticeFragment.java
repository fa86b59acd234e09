/*
 * Shows three notice switches and keeps each one in shared preferences: a notify switch, a sound
 * switch and one stored under IS_BB. onCreateFragment binds the views, hooks listeners that save
 * the sound and BB switches, loads all three stored values, then enables sound and BB only while
 * notify is checked. The notify listener is attached after the stored values are loaded, so
 * loading notify never writes it back. The sound and BB listeners are attached before loading, so
 * a load that changes a box's state stores the same value again. onDestroyView unbinds the views.
 */
package com.syretec.didon.ui.setting;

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
import com.syretec.didon.ui.order.SettingOrderFragment;

/**
 * 通知设置
 */
public class SettingNoticeFragment extends BaseFragment {

    CheckBox cbNotify;
    CheckBox cbSound;
    CheckBox cbBB;

    /**
     * Preference keys for the BB and notify switches; the sound switch uses a key owned by
     * SettingOrderFragment.
     */
    public static String IS_BB = "IS_BB";
    public static String IS_NOTIFY = "IS_NOTIFY";
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_set_notice, container);
        ButterKnife.bind(this, view);

        cbSound.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under SettingOrderFragment.IS_SOUND, so this switch and that class read
                // and write one shared key.
                SharedUtil.putBoolean(SettingNoticeFragment.this.getActivity(), SettingOrderFragment.IS_SOUND, isChecked);
            }
        });
        cbBB.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedUtil.putBoolean(SettingNoticeFragment.this.getActivity(), SettingNoticeFragment.IS_BB, isChecked);
            }
        });
        // Each value defaults to true when it has never been saved, so on first run all three
        // boxes are ticked.
        cbNotify.setChecked(SharedUtil.getBoolean(getActivity(),IS_NOTIFY,true));
        cbSound.setChecked(SharedUtil.getBoolean(getActivity(),SettingOrderFragment.IS_SOUND, true));
        cbBB.setChecked(SharedUtil.getBoolean(getActivity(),IS_BB, true));
        // Sound and BB can be changed only while notify is ticked; their own stored values are
        // kept while they are disabled.
        cbBB.setEnabled(cbNotify.isChecked());
        cbSound.setEnabled(cbNotify.isChecked());
        cbNotify.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedUtil.putBoolean(SettingNoticeFragment.this.getActivity(),IS_NOTIFY,isChecked);

                // Toggling the notify box enables or disables the sound and BB boxes. Their
                // initial enabled state is set above, before this listener exists.
                if (isChecked){
                    cbBB.setEnabled(true);
                    cbSound.setEnabled(true);
                }else {
                    cbBB.setEnabled(false);
                    cbSound.setEnabled(false);
                }
            }
        });
        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_notice);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class's onDestroyView and sets the bound view fields back to null.
        ButterKnife.unbind(this);
    }


}
