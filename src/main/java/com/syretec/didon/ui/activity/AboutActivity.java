/*
 * About screen that shows the installed version name and opens WebViewActivity with a page address
 * chosen by the tapped item. On a device whose identifiers match fixed literals, a fast run of
 * taps on the version label opens TestActivity. The tap count and the last tap time are the only
 * state kept between clicks.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.util.Logger;

public class AboutActivity extends BaseActivity {

	private TextView versionText;


	private int testClickCount;
	private long lastClickTime;
	
	/**
	 * Reads the IMEI through TelephonyManager, which needs the phone-state permission, and returns
	 * true only when both it and the Android ID equal fixed literals.
	 */
	private boolean isTestDevice() {  
		String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();  
	    String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);  
	    return "000000000000000".equals(imei) && "0000000000000000".equals(androidId);  
	}  
	
	public void onClickItem(View v) {
		Intent intent;
		Intent intentWebView;
		intentWebView = new Intent(this, WebViewActivity.class);
		switch (v.getId()) {
		case R.id.about_service_agreement_text:
			intent = intentWebView;
			intent.putExtra("url", "http://api.app.example/page/user/terms_of_use");
			break;
		case R.id.about_contact_us_text:
			intent = intentWebView;
			intent.putExtra("url", "http://203.0.113.10:9000/page/user/contact_us");
			break;
		case R.id.about_work_together_text:
			intent = intentWebView;
			intent.putExtra("url", "http://203.0.113.10:9000/page/user/business_cooperation");
			break;

		// Any other view still opens WebViewActivity, but with no url extra.
		default:
			intent = intentWebView;
			break;
		}
		startActivity(intent);
	}


	// 测试设备上快速连续点击版本号进入测试页面
	public void onClickVersion(View v) {
		if (isTestDevice()) {  
			long currentTime = System.currentTimeMillis();
			// A gap over 500 ms resets the count and each quicker tap adds one, so after a reset
			// tap six more quick taps bring the count to 6 and open TestActivity; every further
			// quick tap opens it again.
			if(currentTime - lastClickTime > 500) {
				testClickCount = 0;
			} else {
				testClickCount++;
				Logger.debug("testCount" + testClickCount);
				if(testClickCount > 5) {
					startActivity(new Intent(this, TestActivity.class));
				}
			}
			// Updated on every tap, so each gap is measured from the tap just before.
			lastClickTime = currentTime;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		versionText = (TextView) findViewById(R.id.about_version_no_text);
		
		// On NameNotFoundException the label keeps its layout text.
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionText.setText("当前版本: " + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

}
