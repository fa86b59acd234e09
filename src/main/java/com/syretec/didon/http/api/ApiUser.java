/*
 * Wraps user-related server calls as one method each. Most methods build a RequestParams object
 * from the inherited getRequestParams helper, put their arguments under fixed keys, and hand it
 * with a URL constant from ApiUrl to one of the inherited httpUtil calls: get, get2, post or
 * post3. Results come back only through the HttpCallBack, which is either passed straight through
 * or first wrapped by setCallBackKeyEntitie with a key such as "mobileUserInfo" or an empty
 * string. Some calls come in pairs: the form taking plain arguments builds the params and
 * delegates to the form taking RequestParams, so both share one request path.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

/**
 * The bare names httpUtil, getRequestParams and setCallBackKeyEntitie are not declared here and
 * come from ApiBase or its ancestors; implementing ApiUrl brings in the URL constants.
 */
public class ApiUser extends ApiBase implements ApiUrl {
	/** 获取附近的人 */
	public void findNearByUsers(String userId, String longitude,
			String latitude, HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.add("userId", userId);
		params.add("lng", longitude);
		params.add("lat", latitude);

		// Delegates so that callers holding prebuilt params reach the same request as callers
		// passing coordinates.
		findNearByUsers(params, callBack);
	}
	public void findNearByUsers(RequestParams params, HttpCallBack callBack) {
		// Here findNearByUsers without parentheses is the ApiUrl constant, not this method,
		// because field and method names do not clash. The callback is wrapped with the key
		// "nearbyUsers" before going to get2.
		httpUtil.get2(findNearByUsers, params, setCallBackKeyEntitie(callBack,
				"nearbyUsers"));
	}
	
	// 修改个人信息
	public void saveOrUpdate(MobileUserInfo userInfo, HttpCallBack callBack) {
		// Starts from params that the inherited helper builds out of userInfo, then adjusts
		// individual keys below.
		RequestParams params = getRequestParams(userInfo);
		// gender and acceptNum are removed here and put again from userInfo below, so any entry
		// the seeded params held under those keys is discarded first.
		params.remove("gender");
		params.remove("acceptNum");
		params.put("nativeCity", userInfo.getNativeCity());
		params.put("pickState", userInfo.getPickState());
		params.put("gender", userInfo.getGender());
		params.put("nativeProvince", userInfo.getNativeProvince());
		// acceptNum is read as a field directly, while the other values come through getters.
		params.put("acceptNum", userInfo.acceptNum);
		// A null value skips the key. Otherwise the text before the first dot is sent, so "1.0"
		// becomes "1". A value with no dot makes indexOf return -1, and substring(0, -1) then
		// throws StringIndexOutOfBoundsException.
		if (userInfo.getIsFavourite() != null) {
			params.put(
					"isFavourite",
					userInfo.getIsFavourite().substring(0,
							userInfo.getIsFavourite().indexOf(".")));
		}
		saveOrUpdate(params, callBack);
	}

	public void saveOrUpdate(
			RequestParams params, HttpCallBack callBack) {
		// Posts to the saveOrUpdate constant; both update methods above end here.
		httpUtil.post(saveOrUpdate, params, setCallBackKeyEntitie(callBack, ""));
	}

	// 一个修改个人信息的接口
	public void saveOrUpdateForUserObject(MobileUserInfo userInfo, HttpCallBack callBack) {
		// Uses the same endpoint as saveOrUpdate, but only gender and acceptNum are reset;
		// nativeCity, pickState, nativeProvince and isFavourite are not added.
		RequestParams params = getRequestParams(userInfo);
		params.remove("gender");
		params.remove("acceptNum");
		params.put("gender", userInfo.getGender());
		params.put("acceptNum", userInfo.acceptNum);
		saveOrUpdate(params, callBack);
	}

	// 获取一个人的个人信息
	public void getById(String userId, HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		// The server key is id, not userId as in most methods here.
		params.put("id", userId);
		httpUtil.get(getById, params, setCallBackKeyEntitie(callBack,
				"mobileUserInfo"));
	}
	
	public void getIncome(String userId, HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("userId", userId);
		// myIncome is a bare path, passed to get with an empty key for the callback.
		httpUtil.get(myIncome, params, setCallBackKeyEntitie(callBack, ""));
	}
	
	public void getCountBangBangNum(String userId, HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("userId", userId);
		httpUtil.get(countBangBangNum, params, setCallBackKeyEntitie(callBack, ""));
	}
	
	public void getByIdWithRela(String userId,String targetUserId, HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("userId", userId);
		// Sends both ids, under userId and targetUserId, in one GET.
		params.put("targetUserId", targetUserId);
		httpUtil.get(getByIdWithRela, params, setCallBackKeyEntitie(callBack,
				"mobileUserInfo"));
	}
	
	public void collBangBang(String userId,String favouriteUserId, HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("userId", userId);
		params.put("favouriteUserId", favouriteUserId);
		// Delegates to the params overload, which posts to the collBangBang constant.
		collBangBang(params, callBack);
	}

	public void collBangBang(
			RequestParams params, HttpCallBack callBack) {
		httpUtil.post(collBangBang, params, setCallBackKeyEntitie(callBack, ""));
	}
	
	public void getBalance(HttpCallBack callBack) {
		// Passes null instead of a params object, unlike every other post3 call in this class,
		// which passes one from getRequestParams.
		httpUtil.post3(getBalance, null,
				setCallBackKeyEntitie(callBack, "mobileUserInfo"));
	}
	
	
	// 保存实名认证信息
	public void userAuthSave(String userId, String trueName,
			String idCard, String invitationCode,String certificatePhoto,String certificateWithHand,
			String idCardFront,String idCardOpposite, HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("userId", userId);
		params.put("trueName", trueName);
		params.put("idCard", idCard);
		params.put("invitationCode", invitationCode);
		params.put("certificatePhoto", certificatePhoto);
		params.put("certificateWithHand", certificateWithHand);
		params.put("idCardFront", idCardFront);
		params.put("idCardOpposite", idCardOpposite);
		// All eight values are put even when null. The callback goes to post3 unwrapped, unlike
		// getByAuthUserId below, which wraps it with "userAuthenticationRela".
		httpUtil.post3(userAuthSave, params, callBack);
	}
	
	// 获取已认证信息
	public void getByAuthUserId(String userId,
			HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("userId", userId);
		httpUtil.post3(getByAuthUserId, params, setCallBackKeyEntitie(callBack, "userAuthenticationRela"));
	}
	
	// android版本更新用
	public void checkUpgade(String versionName, String type,
			HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("versionName", versionName);
		params.put("type", type);
		// versionCheckUpgrade is a bare path; type is passed through as given.
		httpUtil.get(versionCheckUpgrade, params, setCallBackKeyEntitie(callBack,
				"version"));
	}
	
	// 获取我的订单
		public void findUserAllOrders( HttpCallBack callBack) {
			RequestParams params = getRequestParams();
			// Sends an empty params object; the request carries no argument from this method.
			httpUtil.post3(findUserAllOrders, params,callBack);
		}
		
	// 通过orderCode获取订单信息
	public void getByOrderCode(String orderCode,HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("orderCode", orderCode);
		// Uses post rather than post3, with the callback unwrapped.
		httpUtil.post(getByOrderCode, params,callBack);
	}
	
	/*获取服务详情*/
	public void getServiceInfoById( String serviceId ,String userId,HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("serviceId", serviceId);	
		params.put("userId", userId);
		// Reads the getServiceInfoById constant, not its duplicate getServiceInfo.
		httpUtil.post3(getServiceInfoById, params,callBack);
	}
	
	/*修改用户的单个信息*/
	public void updateSingleInfo( String columnName ,String value,HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		// Generic single-field update: the caller chooses the column by name and passes the new
		// value as a string.
		params.put("columnName", columnName);	
		params.put("value", value);
		httpUtil.post3(updateSingleInfo, params,callBack);
	}
	
	/*修改用户的城市信息*/
	public void updateCityInfo( String nativeCity,HttpCallBack callBack) {
		RequestParams params = getRequestParams();
		params.put("nativeCity", nativeCity);	
		httpUtil.post3(updateCityInfo, params,callBack);
	}
	
	// 判断是否需要邀请码
		public void needInvitationCode(HttpCallBack callBack) {
			RequestParams params = getRequestParams();
			httpUtil.post3(need_invitationCode, params, callBack);
		}
		
		/*获取代理商等级*/
		public void getPpAgent(String mobile,HttpCallBack callBack) {
			RequestParams params = getRequestParams();
			params.put("mobile", mobile);	
			httpUtil.post3(get_ppAgent, params,callBack);
		}
		/*获取升级产品详情*/
		public void getUpgradeProductInfo(String mobile,HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			// Uses add where neighbouring methods use put.
			params.add("mobile", mobile);
			httpUtil.post3(get_upgrade_product_info, params,callBack);
		}
		/*获取升级开关信息*/
		public void getUpgradePpSwitchInfo(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			httpUtil.post3(get_upgrade_pp_switch_info, params,callBack);
		}
		
		/*获取用户数字币*/
		public void getUserDigitalRecordList(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			httpUtil.post3(getUserDigitalRecordList, params,callBack);
		}
		
		/*获取用户信用记录*/
			public void getUserCreditRecordList(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			httpUtil.post3(getUserCreditRecordList, params,callBack);
		}
			/*获取用户信息*/
			public void getUserInfo(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			httpUtil.post3(getUserInfo, params,callBack);
		}
			
		/*获取用户优惠券信息*/
			public void getUserCouponInfo(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			httpUtil.post3(getUserCouponInfo, params,callBack);
		}
			
			/*获取优惠券充值信息*/
			public void getCouponRechargeInfo(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			httpUtil.post3(getCouponRechargeInfo, params,callBack);
		}
			
			 //优惠券充值
		    public void CouponRecharge(String amount,HttpCallBack callBack) {
				RequestParams params = getRequestParams();	
				// amount is sent as the caller's string, with no parsing or range check here.
				params.put("amount", amount);
		         httpUtil.post3(CouponRecharge, params,callBack);
		      }	
		    
		    /*获取用户最大优惠券使用信息*/
			public void getMaxCouponNumber(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			httpUtil.post3(getMaxCouponNumber, params,callBack);
		}
			
			/*创建品牌升级订单*/
			  public void createBrandOrder(String upgradeJson,HttpCallBack callBack){
		    	  RequestParams params = getRequestParams();
		          // upgradeJson is passed as one string, so the caller must have serialized it
		          // already.
		          params.put("upgradeJson", upgradeJson);		
		          httpUtil.post3(create_brand_order, params, callBack);
		      }
			  /*免费升级*/
			  public void freeUpgrade(String upgradeJson,HttpCallBack callBack){
		    	  RequestParams params = getRequestParams();
		          params.put("upgradeJson", upgradeJson);		
		          // Identical to createBrandOrder except for the URL constant.
		          httpUtil.post3(free_upgrade, params, callBack);
		      }
			  /**
			   * 分享第一个按钮开关
			   * @param callBack
			   */
			  public void getBtn1Clickable(HttpCallBack callBack){
		    	  RequestParams params = getRequestParams();	
		          httpUtil.post3(get_share_btn1_clickable, params, callBack);
		      }
			
			/*获取用户金币币*/
			public void getUserBz(HttpCallBack callBack) {
			RequestParams params = getRequestParams();			
			// Sends only an empty params object, like the other no-argument getters above.
			httpUtil.post3(get_user_bz, params,callBack);
		}
}
