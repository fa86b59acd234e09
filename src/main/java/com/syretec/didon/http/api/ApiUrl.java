/*
 * Holds the app's network endpoints as String constants. Every field of an interface is implicitly
 * public, static and final, so each one is a compile-time constant. Two forms are mixed. Full URLs
 * carry scheme, host and port. Bare paths begin with a slash and carry no host, so some other code
 * has to supply one before such a path can be requested. Classes such as ApiUser implement the
 * interface only to name these constants without a qualifier, and pass them with a params object
 * and a callback to an HTTP helper.
 */
package com.syretec.didon.http.api;

/**
 * Declares no methods, so implementing it adds nothing but these constants. Java keeps fields and
 * methods in separate namespaces, so an implementer may declare a method with a constant's name,
 * and a bare use of that name without parentheses still means the constant.
 */
public interface ApiUrl {

    /********** WX **********/
    String getWXAccessToken = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * The first two WX entries point at the public Weixin API host; the rest of the group goes to
     * the app's own server.
     */
    String wxUserInfo = "https://api.weixin.qq.com/sns/userinfo";
    /**
     * This IP and port 20000 recur in every absolute URL below. There is no shared base constant,
     * so moving the server means editing each literal.
     */
    String wxIsExist = "http://203.0.113.10:20000/login/isExist";
    String wxRegister = "http://203.0.113.10:20000/login/bindMobile";
    String wxUpdateRegister = "http://203.0.113.10:20000/login/bindUpdate";
    String isWXRegister = "http://203.0.113.10:20000/login/checkOpenId";

    /********** 登录相关接口 **********/
    String getToken = "/im/getToken.do";
    /**
     * Login routes mix forms: the token path above is bare, while password login, phone check,
     * registration and password change are absolute.
     */
    String login = "http://203.0.113.10:20000/login/loginWithPsw";
    /**
     * Of the absolute login routes, only this one and need_invitationCode keep a .do suffix. The
     * suffix is part of the string and is not added anywhere in this interface.
     */
    String verifyPhone = "http://203.0.113.10:20000/login/verifyPhone.do";
    String register = "http://203.0.113.10:20000/login/registerWithPsw";
    String modifyPwd = "http://203.0.113.10:20000/login/updatePassward";
    String getQiNiuUploadToken = "/token/getQiNiuUploadToken";
    String versionCheckUpgrade = "/version/checkNewVersion.do";
    String report = "/userlocaiton/report.do";
    String listAllDict = "/dict/listAllDict.do";
    String imgVerifyCode = "http://203.0.113.10:20000/login/verify/get";
    String serviceAgreement = "/about/proxy.htm";
    /**
     * Read by ApiUser.needInvitationCode, which posts an empty params object to it through post3.
     */
    String need_invitationCode = "http://203.0.113.10:20000/login/getInvitationCode.do";
    String wxPay = "http://203.0.113.10:20000/pay/webchatPrePay.do";
    String get_menu = "http://203.0.113.10:20000/appMenu/list";
    String appPub = "http://203.0.113.10:20000/appPub/getPub";
    String share_list_all = "http://203.0.113.10:20000/ResourceSharing/listAll";
    /**
     * The four college_ entries all sit under the vedioInfo prefix, spelled as it stands, and
     * differ only in the final segment.
     */
    String college_list_all = "http://203.0.113.10:20000/vedioInfo/listAllCategories";
    String college_spread_info = "http://203.0.113.10:20000/vedioInfo/listImageText";
    String college_type_list = "http://203.0.113.10:20000/vedioInfo/listVedioByCategory";
    String college_article = "http://203.0.113.10:20000/vedioInfo/getVedioInfoById";

    /********** paBank **********/
    String paStatus = "/paBank/getPaSurciveStatus.do";
    /**
     * The paBank group is all bare paths with a .do suffix, unlike the absolute pabank/summary
     * route kept as PaBankSummary further down.
     */
    String paAdStatus = "/paBank/getPaAdStatus.do";
    String paKaihu = "/paBank/kaihu.do";
    String getPaAuthStatus = "/paBank/getPaAuthStatus.do";

    /********** 服务相关接口 **********/
    String addOrDelFavoriteService = "/serviceFavoritesInfo/addOrDelFavoriteService.do";
    /**
     * The service group mixes forms: favourites and category-by-conditions are bare .do paths,
     * while publishing is absolute.
     */
    String serviceFavoritesInfo = "/serviceFavoritesInfo/listPage.do";
    String publishService = "http://203.0.113.10:20000/serviceInfo/publishService";
    String listCategoryByConditions = "/serviceCategory/listCategoryByConditions.do";
    /**
     * Targets the same serviceCategory/listCategoryByConditions route as listCategoryByConditions
     * above. Here it is an absolute URL without the .do suffix, so the two constants are distinct
     * strings.
     */
    String listAllCategoryNew = "http://203.0.113.10:20000/serviceCategory/listCategoryByConditions";

    /**
     * Used by ApiUser.findNearByUsers through get2, with userId, lng and lat as params.
     */
    String findNearByUsers = "http://203.0.113.10:20000/userLocation/findNearby";
    String getUserLocation = "http://203.0.113.10:20000/userLocation/getUserLocation";

    String getMyServiceInfos = "http://203.0.113.10:20000/serviceInfo/getMyServiceInfos";

    /**
     * Despite its name, this constant points at serviceInfo/listPickers.
     */
    String getByUserIdAndCategoryId = "http://203.0.113.10:20000/serviceInfo/listPickers";
    String remove = "/serviceInfo/remove.do";

    /********** 订单相关接口 **********/
    String getOrderDetails = "/order/getOrderDetails.do";
    /**
     * Order routes in this group are all bare .do paths; the absolute orderInfo routes further
     * down form a separate set.
     */
    String orderGetList = "/order/findByUserIdAndStatus.do";
    String getOrder = "/order/getOrder.do";
    String updateOrder = "/order/update.do";
    String getByOrderCode = "/order/getByOrderCode.do";
    String applyRefund = "/order/applyRefund.do";
    String refund = "/order/refund.do";

    /********** 用户相关接口 **********/
    String saveOrUpdate = "/mobileUserInfo/saveOrUpdate.do";
    /**
     * Fetched by ApiUser.getById with GET and an id param.
     */
    String getById = "/mobileUserInfo/getById.do";// 获取个人信息
    String getByIdWithRela = "/mobileUserInfo/getByIdWithRela.do";
    String collBangBang = "/userFavourite/addOrDelFavourite.do";
    /**
     * ApiUser.getBalance posts here with a null params object instead of a fresh one.
     */
    String getBalance = "http://203.0.113.10:20000/userInfo/getBalance";
    /**
     * Absolute like its neighbours, yet ending in .do; ApiUser.userAuthSave posts the eight
     * real-name fields here.
     */
    String userAuthSave = "http://203.0.113.10:20000/userAuth/save.do";
    String getByAuthUserId = "http://203.0.113.10:20000/userAuth/getByUserId";

    String countBangBangNum = "/mobileUserInfo/countNum.do";
    /**
     * The four video/order routes share one prefix and differ in the last segment: preCreate,
     * create, heartbeat and end.
     */
    String createVideoOrder = "http://203.0.113.10:20000/video/order/create";
    String preCreateVideoOrder = "http://203.0.113.10:20000/video/order/preCreate";
    String sendHeartbeat = "http://203.0.113.10:20000/video/order/heartbeat";
    String endVideoChat = "http://203.0.113.10:20000/video/order/end";
    String listPageForFavourite = "/userFavourite/listPageForFavourite.do";

    /********** 订单信息相关接口 **********/
    String findUserAllOrders = "http://203.0.113.10:20000/orderInfo/findUserAllOrders";
    /**
     * Though capitalised, ChannelAd is a constant like the others and sits under serviceCategory,
     * not orderInfo.
     */
    String ChannelAd = "http://203.0.113.10:20000/serviceCategory/getCategoryAD";
    String cashDetail = "/bankCard/cashDetails.do";
    String updateServiceShelvesStatus = "/serviceInfo/shelves.do";
    String deleteOrder = "http://203.0.113.10:20000/orderInfo/deleteOrder";
    String getOrderDetail = "http://203.0.113.10:20000/orderInfo/detail";
    String sevenRefund = "http://203.0.113.10:20000/orderInfo/refundInSevenDay";
    String createRechargeOrderId = "http://203.0.113.10:20000/orderInfo/createRechargeOrder";

    String findLastService = "http://203.0.113.10:20000/serviceInfo/listLast";
    /**
     * Same string as getServiceInfo further down. ApiUser.getServiceInfoById reads this one, so
     * editing only the other constant would not change that request.
     */
    String getServiceInfoById = "http://203.0.113.10:20000/serviceInfo/getServiceInfoById";
    String updateSingleInfo = "http://203.0.113.10:20000/userInfo/updateInfo";
    String updateCityInfo = "http://203.0.113.10:20000/userInfo/updateCityInfo";
    /**
     * Name and route do not pair up word for word: messageHandlSend holds push.do and
     * messageHandleend holds send.do.
     */
    String messageHandlSend = "/messageHandle/push.do";
    String messageHandleend = "/messageHandle/send.do";
    String redPakage = "http://203.0.113.10:20000/act/hongbao/myHongbao";

    /**
     * The rp_ routes share the act/hongbao prefix with redPakage above.
     */
    String rp_firstEnter = "http://203.0.113.10:20000/act/hongbao/getHongbaoEnter";
    String rp_enter = "http://203.0.113.10:20000/act/hongbao/openHongbao";
    String rp_report = "http://203.0.113.10:20000/act/hongbao/listNotify";
    /**
     * Friend routes are bare .do paths; add and addOrDel2 are separate routes, add.do and
     * addOrDel.do.
     */
    String add = "/friend/add.do";
    String addOrDel2 = "/friend/addOrDel.do";
    String findUser = "/friend/findUserByConditions.do";
    String listFriend = "/friend/listFriend.do";
    String del = "/friend/del.do";


    /**
     * Duplicates getServiceInfoById above character for character. The two are independent
     * constants, so they must be changed together to stay equal.
     */
    String getServiceInfo = "http://203.0.113.10:20000/serviceInfo/getServiceInfoById";// 服务详情
    String listServiceByPublisherId = "/serviceInfo/listServiceByPublisherId.do";// 获取发布者发布的服务列表
    String collegeVedioList = "/vedioInfo/listAll.do";// 大学精品视频列表
    String collegeVedioByKeyword = "/vedioInfo/getByKeyword.do";// 有关键字的大学精品视频列表
    String getByUserIdAndCategory = "/serviceInfo/getByUserIdAndCategory.do";// 通过品类ID和服务提供者的ID获取服务信息
    String getAllProvince = "/sprovince/getAllProvince.do";// 省——市——区 获取省
    String getAllCities = "/scity/getAllCity.do";// 省——市——区 获取市或区
    /**
     * The bankCard entries from here are bare .do paths that keep the route's own casing, such as
     * VerifyCode.do and Verify.do beside lower-case names.
     */
    String myWallVerifyCode = "/bankCard/VerifyCode.do";// 我的钱包验证码
    String myIncome = "/mobileUserInfo/getIncome.do";// 我的收益
    String myVip = "/mobileUserInfo/getSubordinate.do";// 我的VIP
    String bankCardListByUserId = "/bankCard/listByUserId.do";// 获取银行卡
    String bankCardCash = "/bankCard/cash.do";// 提现
    String bankCardListCashHistory = "/bankCard/listCashHistory.do";// 提现记录
    String listAllCategory = "/serviceCategory/listAllCategory.do";// 发布服务品类接口
    String updateOrderPrice = "/order/updatePrice.do";
    String bankCardListAllRecord = "/bankCard/listAllRecord.do";// 收益总额或提现总额
    String bankCardForgetPWD = "/bankCard/forgetPWD.do";// 忘记支付密码
    /**
     * Absolute, like getServiceInfo and addVideoReward in this block, while the other entries here
     * are bare paths.
     */
    String aliPay = "http://203.0.113.10:20000/alipay/getOrderInfo.do";// 返回阿里签名信息
    String bankCardJudgeExistPayPwdbankCard = "/bankCard/judgeExistPayPwd.do";// 判断用户是否存在密码
    String bankCardVerifyPhone = "/bankCard/verifyPhone.do";// 验证更换银行卡手机号
    String bankCardDelete = "/bankCard/delete.do";// 删除银行卡
    String bankCardSave = "/bankCard/save.do";// 保存银行卡
    String bankCardVerify = "/bankCard/Verify.do";// 验证银行卡
    String bankCardUpdatePayPWD = "/bankCard/updatePayPWD.do";// 修改支付密码
    String addVideoReward = "http://203.0.113.10:20000/creditAssets/addVideoReward";

    // 商城
    String ms_CommodityBanner = "http://203.0.113.10:20000/shop/item/listAdSchedule";
    /**
     * The ms_ shop entries are all absolute; item routes sit under shop/item and address routes
     * under user/addr.
     */
    String ms_type_info = "http://203.0.113.10:20000/shop/item/listItemClassify";
    String ms_shop_type_list = "http://203.0.113.10:20000/shop/item/listSection";
    String ms_CommodityList = "http://203.0.113.10:20000/shop/item/listAll";
    String ms_CommodityDetail = "http://203.0.113.10:20000/shop/item/detail";
    String ms_CommodityAddAddress = "http://203.0.113.10:20000/user/addr/add";
    String ms_CommodityDelAddress = "http://203.0.113.10:20000/user/addr/delAddr";
    String ms_CommodityModifyDefaultAddress = "http://203.0.113.10:20000/user/addr/updateDefault";
    String ms_CommodityGetAddress = "http://203.0.113.10:20000/user/addr/get";
    String ms_CommodityGetDefaultAddress = "http://203.0.113.10:20000/user/addr/getDefault";
    String ms_CommodityUserAddressList = "http://203.0.113.10:20000/user/addr/list";

    /**
     * Purchase history, detail and submit go to itemOrderInfo, a different prefix from the
     * orderInfo one used by listUserOrderBuy and listUserOrderSell below.
     */
    String ms_CommodityPurchaseHistoryList = "http://203.0.113.10:20000/itemOrderInfo/listUserOrder";
    String ms_CommodityPurchaseHistoryDetail = "http://203.0.113.10:20000/itemOrderInfo/listOrderItem";
    String ms_CommodityDelPurchaseHistory = "http://203.0.113.10:20000/itemOrderInfo/delOrder";
    String ms_CommodityOrderDetail = "http://203.0.113.10:20000/itemOrderInfo/orderDetail";
    String ms_CommoditySubmitOrder = "http://203.0.113.10:20000/itemOrderInfo/createOrder";

    String listUserOrderBuy = "http://203.0.113.10:20000/orderInfo/listUserBuy";
    String listUserOrderSell = "http://203.0.113.10:20000/orderInfo/listUserSell";

    // 商家
    String bd_type = "http://203.0.113.10:20000/shopcategory/categorylist";
    /**
     * The bd_ entries sit under shop and shopcategory; route segments such as confrimSendGood and
     * RefuseSendGood keep their spelling and casing as they stand.
     */
    String bd_near = "http://203.0.113.10:20000/shop/findNearby";
    String bd_praise = "http://203.0.113.10:20000/shop/list";
    String bd_create_order = "http://203.0.113.10:20000/shop/order/createCashOrder";
    String bd_orderInfo = "http://203.0.113.10:20000/shop/order/detailInfo";
    String bd_order_proportion = "http://203.0.113.10:20000/shop/getDiscountRatio";
    String bd_orderStatus = "http://203.0.113.10:20000/shop/order/getOrderDetails";
    String bd_refuse_send = "http://203.0.113.10:20000/shop/order/RefuseSendGood";
    String bd_confirm_send = "http://203.0.113.10:20000/shop/order/confrimSendGood";
    String bd_order_score = "http://203.0.113.10:20000/shop/comment/edit";

    // 退货

    String REFUND_GOODS_ADDRESS = "http://203.0.113.10:20000/itemOrderInfo/getAddress";
    /**
     * The refund-goods names are upper case but are plain String constants like the rest.
     * REFUND_GOODS_ADDRESS holds the same URL as shopInfo near the end.
     */
    String REFUND_GOODS_RRFUSE = "http://203.0.113.10:20000/itemOrderInfo/getReason";
    String REFUND_GOODS = "http://203.0.113.10:20000/itemOrderInfo/setDelivery";
    String PaBankSummary = "http://203.0.113.10:20000/pabank/summary";

    String getUserInfo = "http://203.0.113.10:20000/userInfo/getPacketInfo";
    String getUserDigitalRecordList = "http://203.0.113.10:20000/associator/getDigitalInstruction";
    String getUserCreditRecordList = "http://203.0.113.10:20000/associator/getCreditInstruction";
    /**
     * Points at itemOrderInfo/preCreateOrder even though the name mentions freight rules.
     */
    String getMs_CommodityGetFreightRules = "http://203.0.113.10:20000/itemOrderInfo/preCreateOrder";
    String get_ppAgent = "http://203.0.113.10:20000/login/getRank";
    String get_upgrade_product_info = "http://203.0.113.10:20000/upgradeOrderInfo/getPackgeInfo";
    String get_upgrade_pp_switch_info = "http://203.0.113.10:20000/upgradeOrderInfo/getAppUpgradeSwitch";
    String get_user_bz = "http://203.0.113.10:20000/associator/getJBBZInstruction";
    String get_share_btn1_clickable = "http://203.0.113.10:20000/upgradeOrderInfo/getH5ppSwitch";
    String create_brand_order = "http://203.0.113.10:20000/upgradeOrderInfo/createOrder";
    String free_upgrade = "http://203.0.113.10:20000/upgradeOrderInfo/freeUp";
    String getUserCouponInfo = "http://203.0.113.10:20000/rechargeCoupon/indexInfo";
    String getCouponRechargeInfo = "http://203.0.113.10:20000/rechargeCoupon/rechargePageInfo";
    /**
     * Sits under itemOrderInfo, although the surrounding coupon routes use rechargeCoupon.
     */
    String getMaxCouponNumber = "http://203.0.113.10:20000/itemOrderInfo/maxCoupon";
    String CouponRecharge = "http://203.0.113.10:20000/rechargeCoupon/createRechargeOrder";
    String couponUsageRecords = "http://203.0.113.10:20000/rechargeCoupon/listRecord";
    /**
     * Same string as REFUND_GOODS_ADDRESS. The two constants are independent, so a route change
     * has to touch both.
     */
    String shopInfo = "http://203.0.113.10:20000/itemOrderInfo/getAddress";

    /**
     * Absolute and ending in .do, under service/comment.
     */
    String commentInfo = "http://203.0.113.10:20000/service/comment/save.do";


}
