package com.syretec.didon;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.config.BroadcastActions;
import com.syretec.didon.model.UserInfoModel;

/**
 * The other version's application: the signed-in user's profile and the order poll alarm. The
 * manifest's application, App, is this class.
 */
public class DDApplication extends Application {

	private static final String PREFS = "dd_application";
	private static final long ORDER_POLL_INTERVAL = 60000L;

	private static DDApplication instance;

	private UserInfoModel userInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.cacheDir = getCacheDir().getPath() + "/";
	}

	public static DDApplication getInstance() {
		return instance;
	}

	/**
	 * The profile last set, kept across starts; null before the first. The screens share this one
	 * object: a change one of them makes is seen by the others.
	 */
	public UserInfoModel getUserInfo() {
		if (userInfo == null) {
			String json = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("user_info", null);
			userInfo = json == null ? null : new Gson().fromJson(json, UserInfoModel.class);
		}
		return userInfo;
	}

	public void setUserInfo(UserInfoModel userInfo) {
		this.userInfo = userInfo;
		SharedPreferences.Editor editor = getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		if (userInfo == null) {
			editor.remove("user_info");
		} else {
			editor.putString("user_info", new Gson().toJson(userInfo));
		}
		editor.apply();
	}

	/** Sends ACTION_ORDER_CHANGED every minute, so that the open screens ask for their orders' state. */
	public void startOrderAlarm() {
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + ORDER_POLL_INTERVAL,
				ORDER_POLL_INTERVAL, orderAlarm());
	}

	public void cancelOrderAlarm() {
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(orderAlarm());
	}

	private PendingIntent orderAlarm() {
		return PendingIntent.getBroadcast(this, 0, new Intent(BroadcastActions.ACTION_ORDER_CHANGED),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
