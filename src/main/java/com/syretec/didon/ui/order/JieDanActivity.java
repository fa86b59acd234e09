/*
 * Order-taking screen that adds, on top of BaseJiedanActivity, a toggle to pause or resume taking
 * orders and a link to the order settings. The toggle label follows the stored pickState. doTzjd
 * flips pickState and saves it to the server; only after the server accepts does it store the user
 * info locally and refresh the label and the jiedan flag in the loginInfo preferences. The static
 * isActivity flag is true only between onResume and onPause.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.ViewPagerAdapter;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMessageHandle;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.SPUtil;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

public class JieDanActivity extends BaseJiedanActivity {

    ViewPagerAdapter adapter;
    ViewPager swipeView;
    CheckBox cbTZJD;
    TextView tvSeting;
    View showTips;

	View preViewX;
	MobileUserInfo mobileUserInfo;
	ApiMessageHandle apiMessageHandle;
	
	
	// 是否在接单页面
    public static boolean isActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clicks on both views go to onClick below, which first passes every click to the parent's
		// handler.
		cbTZJD.setOnClickListener(this);
		tvSeting.setOnClickListener(this);
		initShowTzjdText();
	}
    @Override
    protected void onResume() {
        super.onResume();
        isActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivity = false;
    }

	@Override
	protected int getLayout() {
		return R.layout.activity_jie_dan;
	}

	@Override
	protected void onNotOrder() {
	}
	
	
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.cbTZJD:
			doTzjd();
			break;
		case R.id.tvSeting:
			startFragment(FragmentBuilde.SettingOrderFragmentId);
			break;
		default:
			break;
		}
	}
	 /**
	 * 更新用户接单状态
	 */
	 private void doTzjd() {
		mobileUserInfo = UserHelp.getInstance().getUserInfo(getActivity());
		// The label decides the direction, not the check state: 停止接单 is shown while taking orders,
		// so a tap sets pickState 0, and any other label sets 1.
		if (cbTZJD.getText().equals("停止接单")) {
			mobileUserInfo.setPickState("0");
		} else {
			mobileUserInfo.setPickState("1");
		}
		// The progress dialog is hidden in both the failure and the success callback.
		DialogUtils.getInstance().showProgressDialog(getActivity(), "更新接单状态中");
		new ApiUser().saveOrUpdate(mobileUserInfo, new HttpCallBack() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				DialogUtils.getInstance().hideProgressDialog();
				toastShow("更新用户接单状态失败" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
				DialogUtils.getInstance().hideProgressDialog();
				if (response.success) {
					// The new state is saved locally and shown only after the server accepts it;
					// otherwise only the message is toasted.
					UserHelp.getInstance().setUserInfo(getActivity(), mobileUserInfo);
					initShowTzjdText();
				} else {
					toastShow(response.msg);
				}
			}
		});
	 }

	private void initShowTzjdText() {
		MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo(getActivity());
		SPUtil LoginInfo = new SPUtil(JieDanActivity.this, "loginInfo");
		// pickState "1" means taking orders, and the jiedan preference stores the same state as a
		// boolean.
		if ("1".equals(userInfo.getPickState())) {
			cbTZJD.setText("停止接单");
			LoginInfo.putBoolean("jiedan", true);
		} else {
			cbTZJD.setText("恢复接单");
			LoginInfo.putBoolean("jiedan", false);
		}
	}
}
