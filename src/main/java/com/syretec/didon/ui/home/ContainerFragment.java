package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.domain.envent.BangDianEvent;
import com.syretec.didon.ui.base.BaseFragment;

import io.rong.eventbus.EventBus;

/**
 * 首页内容: 地图 / 列表 两种展示, 帮帮 / 帮店 两种对象. Hosted by MainActivity beside the menu
 * pane; the menu control opens that pane.
 */
public class ContainerFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * true: the home shows shops (帮店), false: helpers (帮帮). Read by HomeMapFragment for every
     * nearby search, so it must be set before BangDianEvent is posted.
     */
    public static boolean isShowBd = false;

    static final String TAG_MAP = "homeMap";
    static final String TAG_LIST = "homeList";
    static final String TAG_BD_LIST = "homeBdList";

    TextView tvMenu;
    TextView tvSwitch;
    RadioGroup rgType;

    /**
     * Map first; the switch toggles to the list of the current type and back.
     */
    private boolean isShowList = false;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getView(inflater, R.layout.fragment_home_container, container);
        tvMenu = (TextView) root.findViewById(R.id.home_container_menu);
        tvSwitch = (TextView) root.findViewById(R.id.home_container_switch);
        rgType = (RadioGroup) root.findViewById(R.id.home_container_type);
        setOnClickListener(tvMenu, tvSwitch);
        rgType.check(isShowBd ? R.id.home_container_bd : R.id.home_container_bb);
        rgType.setOnCheckedChangeListener(this);
        showContent();
        return root;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_container_menu:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openSlidingPanel();
                }
                break;
            case R.id.home_container_switch:
                isShowList = !isShowList;
                showContent();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        isShowBd = checkedId == R.id.home_container_bd;
        if (isShowList) {
            showContent();
        }
        // 地图根据 isShowBd 重新搜索附近的帮帮或帮店
        EventBus.getDefault().post(new BangDianEvent(isShowBd));
    }

    /**
     * Shows one of the map, the helper list and the shop list. Each is created on first use and
     * then only hidden, so the map keeps its state while a list is shown.
     */
    private void showContent() {
        String showTag;
        if (!isShowList) {
            showTag = TAG_MAP;
        } else if (isShowBd) {
            showTag = TAG_BD_LIST;
        } else {
            showTag = TAG_LIST;
        }
        tvSwitch.setText(isShowList ? R.string.home_container_show_map : R.string.home_container_show_list);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String tag : new String[]{TAG_MAP, TAG_LIST, TAG_BD_LIST}) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (tag.equals(showTag)) {
                if (fragment == null) {
                    ft.add(R.id.home_container_content, createFragment(tag), tag);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    private Fragment createFragment(String tag) {
        switch (tag) {
            case TAG_LIST:
                return new HomeListFragment();
            case TAG_BD_LIST:
                return new HomeBdListFragment();
            default:
                return new HomeMapFragment();
        }
    }
}
