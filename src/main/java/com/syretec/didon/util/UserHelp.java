/*
 * Keeps the signed-in user's profile in a lazily created singleton, cached in memory and saved as
 * JSON under the "user" shared-preference key. Callers restore the profile through
 * getUserInfo(Context) or isLogin(Context). The no-argument accessors and the show helpers read
 * only the in-memory copy and return early or give defaults when it is null. Other methods save
 * the profile to the server, report the user's location, and search for nearby users or shops.
 * Static helpers give great-circle distances measured from the profile's stored staff coordinates.
 */
package com.syretec.didon.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solratro.mui.tools.SharedUtil;
import com.igexin.sdk.PushManager;
import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiIMKit;
import com.syretec.didon.http.api.ApiLogin;
import com.syretec.didon.http.api.ApiShopLocation;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.http.api.ApiUserlocaiton;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class UserHelp {
	/**
	 * In-memory profile; null means logged out or not yet loaded from preferences.
	 */
	private MobileUserInfo userInfo;
	/**
	 * Earth's equatorial radius in metres, the scale factor used by getDistance.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	private static UserHelp mUserHelp;
	private UserHelp(){

	}
	/**
	 * Lazy singleton, created on the first call.
	 */
	public static UserHelp getInstance(){
		if(mUserHelp == null){
			mUserHelp = new UserHelp();
		}
		return mUserHelp;
	}

    //没有参数不要用
	public MobileUserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Reads the "user" preference only while the cache is null; after that the cached object is
	 * returned even if the stored JSON changes.
	 */
	public MobileUserInfo getUserInfo(Context context) {
		if(userInfo == null){
			String json = SharedUtil.getString(context, "user");
			userInfo = JsonUtil.fromJson(json, MobileUserInfo.class);
		}
		return userInfo;
	}

	/**
	 * Passing null clears the memory copy but leaves the stored JSON as it was, so a later
	 * getUserInfo(Context) reloads the old profile.
	 */
	public void setUserInfo(Context context, MobileUserInfo userInfoNew) {
		userInfo = userInfoNew;
		if(userInfo != null){
			//保存在本地
			SharedUtil.putString(context, "user", JsonUtil.toJson(userInfo));
		}
	}
	
	public boolean isLogin(){
		return getUserInfo() != null;
	}
	
	public boolean isLogin(Context context){
		return getUserInfo(context) != null;
	}
	public void saveUserInfo(Context context){
		this.saveUserInfo(context,null);
	}
	/**
	 * Unbinds the push alias while the user id is still available, then clears the login flag and
	 * the in-memory profile, logs out of RongIM, overwrites the stored "user" entry with the
	 * serialized null profile and empties "hbList".
	 */
	public void loginOut(Context context) {
		// 解除推送绑定
		if(userInfo!=null){
			PushManager pushManager = PushManager.getInstance();
			if(pushManager != null){
				pushManager.unBindAlias(context.getApplicationContext(), userInfo.getUserId(), true);
			}
		}
		// 登录状态
		SPUtil sputil=new SPUtil(context,"loginInfo");
		sputil.putBoolean("loginState", false);
		userInfo = null;
		//注销融云
		if(RongIM.getInstance() != null) {
			RongIM.getInstance().logout();
		}
		SharedUtil.putString(context, "user", JsonUtil.toJson(userInfo));
		SharedUtil.putString(context,"hbList","");
	}
	/**
	 * Sends the cached profile to the server, and only on success stores it again locally through
	 * setUserInfo. With no profile it reports failure at once with status 0 and sends no request.
	 */
	public void saveUserInfo(final Context context, final HttpCallBack httpCallBack){
		if(userInfo == null){
			if(httpCallBack != null){
				httpCallBack.onFailure(0,null,"用户为null",null);
			}
			return;
		}
		final Context appContext = context.getApplicationContext();
		ApiUser apiUser = new ApiUser();
		apiUser.saveOrUpdate(userInfo, new HttpCallBack() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				if (httpCallBack != null) {
					httpCallBack.onFailure(statusCode, headers, responseString, error);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
				if (appContext != null) {
					UserHelp.this.setUserInfo(appContext, userInfo);
				}
				if (httpCallBack != null) {
					httpCallBack.onSuccess(statusCode, headers, responseString, response);
				}
			}
		});
	}
	/**
	 * Both callbacks are empty, so results and errors are dropped and the local profile is not
	 * updated.
	 */
	public void updateSingleInfo(String fieldName, String value) {
		ApiUser apiUser = new ApiUser();
		apiUser.updateSingleInfo(fieldName, value, new HttpCallBack() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
			}
		});
	}
	/**
	 * Same as updateSingleInfo: the result is ignored and the cached city is not changed.
	 */
	public void updateUserCityInfo(String citiInfo){
		ApiUser apiUser = new ApiUser();
		apiUser.updateCityInfo(citiInfo, new HttpCallBack() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {

			}
		});
	}
	public void login(String loginName,String pwd,HttpCallBackBean<MobileUserInfo> httpCallBackBean){
		ApiLogin apiLogin = new ApiLogin();
		apiLogin.login(loginName,pwd,httpCallBackBean);
	}
	/**
	 * Loads the portrait URL with an image-processing query appended; the same drawable is used as
	 * both placeholder and error image.
	 */
	public void showHead(Context contenxt,ImageView iv){
		if(userInfo == null)
			return;
		Glide.with(contenxt)
				.load(userInfo.getPortrait()+"?imageView2/1/w/200/h/200")
				.dontAnimate()
				.placeholder(R.drawable.tx_zl_tx)
				.error(R.drawable.tx_zl_tx)
				.into(iv);
	}
	public void showName(TextView tv){
		String name = getRealName();
		tv.setText(name==null?"":name);
	}
	public void showCityName(TextView tv) {
		if(userInfo == null)
			return;
		String cityName = userInfo.getNativeCityName();
		tv.setText(cityName==null?"":cityName);
	}
	public void showMobile(TextView tv){
		if(userInfo == null)
			return;
		String mobile = userInfo.getMobile();
		tv.setText(mobile==null?"":mobile);
	}

	public void showGender(View v){
		if(userInfo == null)
			return;
		v.setEnabled(userInfo.isMan());
	}
	public void showGenderTitle(TextView tv){
		if(userInfo == null)
			return;
		tv.setText(userInfo.getSexTitle());
	}
	/**
	 * Shows only the text before the first space, for example the date part when the value also
	 * has a time. A value that starts with a space fails the > 0 test and is shown in full.
	 */
	public void showBrith(TextView tv){
		if(userInfo == null)
			return;
		if(userInfo.getBirth() == null){
			tv.setText("");
		}else if(userInfo.getBirth().indexOf(" ")>0){
			tv.setText(userInfo.getBirth().substring(0,userInfo.getBirth().indexOf(" ")));
		}else {
			tv.setText(userInfo.getBirth());
		}

	}
	public void showDesc(TextView tv){
		if(userInfo == null)
			return;
		tv.setText(userInfo.getRemark());
	}
	public void showUserId(TextView tv){
		if(userInfo == null)
			return;
		String loginName = userInfo.getLoginName();
		tv.setText(loginName==null?"":loginName);
	}
	/**
	 * Shows "--" when the balance is null, otherwise the balance with the yuan sign in front.
	 */
	public void showUserBalance(TextView tv){
		if(userInfo == null)
			return;
		String balance = userInfo.getBalance();
		tv.setText(balance==null?"--":"¥" + balance);
	}

	/**
	 * 获取融云IMKitToken
	 * @param httpCallBack
	 */
	public void getIMKitToken(HttpCallBack httpCallBack){
		if(userInfo == null)
			return;
		ApiIMKit apiIMKit = new ApiIMKit();
		apiIMKit.getToken(userInfo,httpCallBack);
	}
	public String getUserId(){
		if(userInfo == null)
			return "";
		return userInfo.getUserId();
	}
	public String getNativeCity(){
		if(userInfo == null)
			return "";
		return userInfo.getNativeCity() + "";
	}
	public String getRealName(){
		if(userInfo == null)
			return "";
		return userInfo.getRealName();
	}

	public String getLoginName() {
		if(userInfo == null) return "";
		return userInfo.getLoginName();
	}

	public String getPortrait(){
		if(userInfo == null)
			return "";
		return userInfo.getPortrait();
	}
	/**
	 * Returns "-" when there is no profile, while showUserBalance shows "--" in that case.
	 */
	public String getBalance(){
		if(userInfo == null)
			return "-";
		return userInfo.getBalance();
	}
	/**
	 * Created on first use by report or findNearByUsers and reused after that.
	 */
	ApiUserlocaiton mApiUserlocaiton;
	public void report(){
		report(App.lat,App.lng);
	}
	/**
	 * Also writes the coordinates into the in-memory profile as staff lat/lon, which
	 * getDistance(lng, lat) uses as its reference point. Nothing is persisted, and the server's
	 * reply is only logged.
	 */
	public void report(final double lat,final double lng){
		if(userInfo == null)
			return ;
		userInfo.setStaffLat(lat);
		userInfo.setStaffLon(lng);
		if(mApiUserlocaiton == null){
			mApiUserlocaiton = new ApiUserlocaiton();
		}
		RequestParams requestParams = ApiUserlocaiton.getRequestParams();
		requestParams.add("lat",lat + "");
		requestParams.add("lng",lng + "");
		requestParams.add("userId",userInfo.getUserId());
		mApiUserlocaiton.report(requestParams, new HttpCallBackBean<String>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				System.out.println();
			}
			@Override
			public void onSuccess(HttpResponse response, String body, int code) {
				Log.d("reportOnSuccess: lat = "+App.lat,", lng = "+App.lng);
			}
		});
	}
	//查找附近的人
	public void findNearByUsers(String keyword,final double lng,final double lat,HttpCallBack httpCallBack){
		// Takes longitude before latitude, the reverse of findNearByShop. The coordinates are
		// saved in mlng/mlat even when no request is sent because there is no profile in memory.
		if(mApiUserlocaiton == null){
			mApiUserlocaiton = new ApiUserlocaiton();
		}
		this.mlng = lng;//保存经度
		this.mlat = lat;//保存纬度
		// 如果以登录才发送
		if(isLogin()) {
			mApiUserlocaiton.findNearByUsers(keyword, userInfo.getUserId(), lng + "", lat + "", httpCallBack);
		}
	}
	/**
	 * Last coordinates passed to findNearByUsers.
	 */
	double mlng;
	double mlat;
	// 查找附近的店铺
	public void findNearByShop(String keyword, final double lat, final double lng, HttpCallBack httpCallBack){
		ApiShopLocation apiShopLocation = new ApiShopLocation();
		apiShopLocation.findNearByShop(
				keyword
				, lat+""
				, lng+""
				, httpCallBack
		);
	}
	/**
	 * Distance in metres from the given point to the profile's staff coordinates. Returns 0 when
	 * no profile is in memory, and getUserInfo() here does not load one from preferences.
	 */
	public static double getDistance(double lng,double lat){
		MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
		if(userInfo != null){
			return getDistance(lng,lat, userInfo.getStaffLon(), userInfo.getStaffLat());
		}
		return 0d;
	}
	//android获取两点之间的距离（单位：米）
	private static double rad(double d)//这个函数是用来计算角度的
	{
		return d * Math.PI / 180.0;
	}
	/**
	 * Haversine formula: a and b are the latitude and longitude differences in radians, and s is
	 * the central angle, scaled by EARTH_RADIUS and rounded to four decimal places. Example: two
	 * points one degree of latitude apart on the same meridian give s ≈ 0.0174533 rad, or about
	 * 111319.49 m.
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2){
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * UserHelp.EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000d;
		return s;
	}
	/**
	 * Builds the RongIM user from the cached id, real name and portrait; with no profile the id
	 * and portrait are empty strings.
	 */
	public UserInfo getRongIMUser(){
		String portrait = getPortrait();
		return new UserInfo(getUserId(), getRealName(), portrait == null ? null : Uri.parse(portrait));
	}

	/**
	 * Profile-completeness score: 20 when a real name is set and 10 when it is missing, 20 for a
	 * non-empty auth status, and 10 each for photos, portrait, mobile, gender, remark and city.
	 * The total ranges from 10 to 100, and with no profile the method returns 1. Example: only a
	 * real name and a mobile set gives 20 + 10 = 30.
	 */
	public int getWSD() {
		if(userInfo == null)
			return 1;
		int wsd = 0;
		if(!TextUtils.isEmpty(userInfo.getRealName())){
			wsd +=20;
		}else {
			wsd +=10;
		}
		if(!TextUtils.isEmpty(userInfo.getPhotos())){
			wsd += 10;
		}
		if(!TextUtils.isEmpty(userInfo.getPortrait())){
			wsd += 10;
		}
		if(!TextUtils.isEmpty(userInfo.getMobile())){
			wsd += 10;
		}
		if(userInfo.gender != null){
			wsd += 10;
		}
		if(!TextUtils.isEmpty(userInfo.getRemark())){
			wsd += 10;
		}
		if(!TextUtils.isEmpty(userInfo.getNativeCityName())){
			wsd += 10;
		}
		if(!TextUtils.isEmpty(userInfo.getAuthStatus())){
			wsd += 20;
		}

		return wsd;
	}
}
