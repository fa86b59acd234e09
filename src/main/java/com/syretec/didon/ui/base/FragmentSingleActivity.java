/*
 * Hosts one fragment in R.id.frameLayout, chosen from the intent. The TAG_FRAGMENT_ID extra goes
 * through FragmentBuilde.builde, unless a "data" bundle extra asks for the user-real or register
 * screen instead. A fragment can take over the back key by calling setBackPressed; onBackPressed
 * then hands each press to it instead of closing the activity.
 */
package com.syretec.didon.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.syretec.didon.R;
import com.syretec.didon.ui.login.RegisterFragment;
import com.syretec.didon.ui.my.UserRealFragment;

/**
 * 单界面Fragment容器
 */
public class FragmentSingleActivity extends BaseActivity implements BackHandledInterface {

    /**
     * Intent extra key for the fragment id. A missing extra reads as 0, and -1 finishes the
     * activity without adding any fragment.
     */
    public static String TAG_FRAGMENT_ID = "TAG_FRAGMENT_ID";

    BackHandledInterface backHandledInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        int id = getIntent().getIntExtra(TAG_FRAGMENT_ID, 0);
        if (id == -1) finish();
        else showFragment(id);
    }


    private void showFragment(int id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The builder's fragment is created even when a bundle flag replaces it below. It is the
        // fallback for every other case.
        Fragment fragment = FragmentBuilde.builde(id);

        if (getIntent().getBundleExtra("data") != null) {
            Bundle bundle = getIntent().getBundleExtra("data");
            boolean isAddService = getIntent().getBundleExtra("data").getBoolean("isAddService");
            boolean isRegisterFragment = getIntent().getBundleExtra("data").getBoolean("WXTips");
            // isAddService is tested first, so a bundle with both flags set opens
            // UserRealFragment. Whichever fragment is chosen receives the whole bundle through
            // setBundleExtra.
            if (isAddService) {
                BaseFragment basefragment = new UserRealFragment();
                basefragment.setBundleExtra(bundle);
                ft.replace(R.id.frameLayout, basefragment);
            } else if (isRegisterFragment) {
                BaseFragment basefragment = new RegisterFragment();
                basefragment.setBundleExtra(bundle);
                ft.replace(R.id.frameLayout, basefragment);
            } else {
                ft.replace(R.id.frameLayout, fragment);
            }
        } else {
            ft.replace(R.id.frameLayout, fragment);
        }
        ft.commit();
    }

    @Override
    protected int getTitleView() {
        // Returns 0 rather than a title layout id.
        return 0;
    }

    @Override
    public void setBackPressed(BackHandledInterface backHandledInterface) {
        this.backHandledInterface = backHandledInterface;
    }

    @Override
    public void onBackPressed() {
        // While a handler is registered, every back press goes to it and the default handling is
        // skipped. Passing null to setBackPressed restores the default.
        if (backHandledInterface != null) {
            backHandledInterface.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
