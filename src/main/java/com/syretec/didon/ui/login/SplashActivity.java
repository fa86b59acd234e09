/*
 * Shows a splash image that appears after one second, starts the analytics agent with the app's
 * channel, and gates entry on five runtime permissions. When all five are already held, or are
 * granted after a request through PermissionsManager, startApp waits three seconds and then opens
 * MainActivity for a logged-in user or LoginActivity otherwise, then closes the splash. If any of
 * the five is still missing after a denial, a confirm-only dialog closes the activity from either
 * of its buttons. onRequestPermissionsResult must hand results to PermissionsManager so that its
 * pending callback fires.
 */
package com.syretec.didon.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.util.ChannelUtil;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.util.permission.PermissionsManager;
import com.syretec.didon.util.permission.PermissionsResultAction;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    @Bind(R.id.image)
    ImageView image;

    Intent intent;

    private boolean hasPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Analytics starts before any permission check, so it runs even when a denial later closes
        // the screen.
        MobclickAgent.startWithConfigure(getConfig(ChannelUtil.getChannel(this)));
        // The reveal is posted on the image's own queue with a 1000 ms delay, so the image appears
        // one second after creation whichever permission branch follows.
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                image.setVisibility(View.VISIBLE);
                image.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.splash));
            }
        }, 1000);

        // All five must be granted to skip the request; a single missing one sends the flow
        // through PermissionsManager instead.
        int writepermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int micropermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationpermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int wifipermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        if (writepermission == PackageManager.PERMISSION_GRANTED
                && micropermission == PackageManager.PERMISSION_GRANTED
                && coarsePermission == PackageManager.PERMISSION_GRANTED
                && locationpermission == PackageManager.PERMISSION_GRANTED &&
                wifipermission == PackageManager.PERMISSION_GRANTED) {
            startApp();
        } else {
            // From here the next step is decided only in the result callback, so startApp runs
            // either immediately above or later from onGranted.
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    startApp();
                }

                @Override
                public void onDenied(String permission) {
                    // onDenied receives one permission name, but the code re-checks the same five
                    // itself, so a denial of some other permission still lets the app start.
                    int writepermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int micropermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.RECORD_AUDIO);
                    int coarsePermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    int locationpermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    int wifipermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_WIFI_STATE);
                    if (writepermission == PackageManager.PERMISSION_GRANTED
                            && micropermission == PackageManager.PERMISSION_GRANTED
                            && coarsePermission == PackageManager.PERMISSION_GRANTED
                            && locationpermission == PackageManager.PERMISSION_GRANTED &&
                            wifipermission == PackageManager.PERMISSION_GRANTED) {
                        startApp();
                    } else {
                        // Both buttons call finish, so without the five permissions the user
                        // cannot get past the splash screen.
                        DialogUtils.getInstance().showOnlyConfirmDialog(SplashActivity.this, "无法获取权限", "近帮无法获取到运行所需的权限,请到系统设置->权限管理开启权限"
                                , "确定", new DialogUtils.PromptDialogListener() {
                                    @Override
                                    public void confirmListener(View view) {
                                        finish();
                                    }

                                    @Override
                                    public void cancelListener(View view) {
                                        finish();
                                    }
                                });
                    }
                }
            });
        }
    }


    /**
     * The timer's ticks do nothing and only onFinish matters, so the next screen opens about 3000
     * ms after this call; when called from onGranted, those three seconds start after the user
     * grants.
     */
    private void startApp() {
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Skips navigation when isFinish is set, so the timer cannot open a screen after
                // that flag is raised.
                if (!isFinish) {
                    SharedPreferences spf = getSharedPreferences("isFirstEnter", MODE_PRIVATE);
                    SharedPreferences.Editor editor = spf.edit();
                    boolean isFirstEnter = spf.getBoolean("firstEnter", true);
                    if (UserHelp.getInstance().isLogin(getActivity())) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // Push extras are forwarded in priority order: matchingOrder wins, and
                        // orderData with its pushType is copied only when matchingOrder is empty;
                        // an intent with matchingOrder "A" and orderData "B" passes only "A" on.
                        if (!StringUtil.isEmpty(getIntent().getStringExtra("matchingOrder"))) {
                            intent.putExtra("matchingOrder", getIntent().getStringExtra("matchingOrder"));
                        } else if (!StringUtil.isEmpty(getIntent().getStringExtra("orderData"))) {
                            intent.putExtra("orderData", getIntent().getStringExtra("orderData"));
                            intent.putExtra("pushType", getIntent().getStringExtra("pushType"));
                        }
                        startActivity(intent);
                    } else {
                        // Users who are not logged in reach the login screen without any of the
                        // push extras.
                        startActivity(LoginActivity.class);
                    }
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                }
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionsManager only learns the outcome through this forwarding; without it neither
        // onGranted nor onDenied is called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private MobclickAgent.UMAnalyticsConfig getConfig(String channel) {
        // The app key comes from AnalyticsConfig for this context and is paired with the channel
        // passed in.
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), channel);
        return config;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }
}
