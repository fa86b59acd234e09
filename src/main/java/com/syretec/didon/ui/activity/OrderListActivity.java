/*
 * Hosts four OrderFragment pages in a ViewPager with a sliding tab strip. Each fragment gets a
 * type argument from 1 to 4. While the activity exists, it listens for five order broadcasts
 * through OrderStatusReceiver2, which is registered in onCreate and removed in onDestroy.
 * onDestroy also resets the shared voice player.
 */
package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.syretec.didon.R;
import com.syretec.didon.constant.BroadcastActions;
import com.syretec.didon.util.PrefsUtil;
import com.syretec.didon.ui.fragment.OrderFragment;
import com.syretec.didon.ui.custom.CustomVoice;
import com.syretec.didon.ui.custom.PagerSlidingTabStrip;

public class OrderListActivity extends BaseActivity {

    /**
     * Index i holds the fragment whose type argument is i + 1.
     */
    OrderFragment[] fragments = new OrderFragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        initFragments();
        // initFragments has already filled the array by the time the adapter is created with this
        // activity.
        viewPager.setAdapter(new OrderPagerAdapter(this, obtainFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.refreshTabs();
        // Keeps one page on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);

        registerOrderReceiver();

    }

    Handler handler = new OrderHandler(this);

    private PagerSlidingTabStrip tabStrip;

    private BroadcastReceiver orderReceiver = new OrderStatusReceiver2(this);

    public void ensureLogin() {
        PrefsUtil.checkLogin(OrderListActivity.this);
    }

    private void registerOrderReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_ORDER_CREATED);
        filter.addAction(BroadcastActions.ACTION_ORDER_ACCEPTED);
        filter.addAction(BroadcastActions.ACTION_ORDER_CANCELED);
        filter.addAction(BroadcastActions.ACTION_ORDER_FINISHED);
        filter.addAction(BroadcastActions.ACTION_ORDER_PAID);
        // Only the actions added here reach the receiver, so any new order broadcast it should
        // handle must be added to this filter.
        registerReceiver(orderReceiver, filter);
    }

    private void unregisterOrderReceiver() {
        unregisterReceiver(orderReceiver);
    }

    private void initFragments() {
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        fragments[0] = new OrderFragment();
        fragments[0].setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        fragments[1] = new OrderFragment();
        fragments[1].setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        fragments[2] = new OrderFragment();
        fragments[2].setArguments(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", 4);
        fragments[3] = new OrderFragment();
        fragments[3].setArguments(bundle4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterOrderReceiver();
        // The shared voice player is reset when this screen is destroyed, but only if one was
        // created.
        if (CustomVoice.player != null) {
            CustomVoice.player.reset();
        }
    }
}
