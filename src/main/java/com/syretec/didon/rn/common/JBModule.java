/*
 * Bridges React Native JavaScript to native Android screens and services under the module name
 * that getName returns. Most methods take JSON strings or plain values and start a native activity
 * from the current activity. They do nothing when no activity is attached. pickImage, payOrder,
 * getLocation and videoRecorder store their callback in the single shared mCallback field.
 * onActivityResult is fed by the listener registered in the constructor; it matches the request
 * code, packs the returned extras into a map, invokes that callback once and clears it. upload
 * answers through a promise instead, and share keeps one WeChat API handle for reuse.
 */
package com.syretec.didon.rn.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.app.Constants;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.ui.base.FragmentTwoActivity;
import com.syretec.didon.ui.chat.RongIMUtils;
import com.syretec.didon.ui.custom.video.MainVideoActivity;
import com.syretec.didon.ui.custom.video.VideoPlayActivity;
import com.syretec.didon.ui.home.AddressSelectActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.ui.shop.FavorableOrderActivity;
import com.syretec.didon.ui.web.PhotoActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.FileUtils;
import com.syretec.didon.util.ImageSelectUtils;
import com.syretec.didon.util.ImageSelectActivity;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MyQiNiuUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JBModule extends ReactContextBaseJavaModule {
    /**
     * Forwards each activity result the React context delivers to this module's onActivityResult;
     * without it the stored callbacks would never be answered.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            JBModule.this.onActivityResult(activity, requestCode, resultCode, data);
        }
    };
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult; the
     * location picker uses the literal 102 in both places, so a new code must avoid 101, 102, 103
     * and 1002.
     */
    public static final int PAY_REQ_CODE = 101;
    public static final int VIDEO_REQ_CODE = 103;
    /** The picture picker's request code (ImageSelectUtils). */
    public static final int PICK_REQ_CODE = 1002;
    /**
     * Replaced by each share call, so only the latest share dialog stays referenced.
     */
    private MActionDialog dialog;
    /**
     * Created on the first share call that has an activity and reused afterwards, so registerApp
     * runs once per module instance.
     */
    private IWXAPI wxapi = null;

    public JBModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration is on the whole React context, so onActivityResult also sees results of
        // activities this module did not start, which is why it filters by request code.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @ReactMethod
    public void message(String userld, String name) {
        Activity act = getCurrentActivity();
        if (act != null) {
            RongIMUtils.startPrivateChat(act, userld, name);
        }
    }

    @ReactMethod
    public void tel(String tel) {
        // ACTION_DIAL only fills in the dialer and places no call; e.g. "123" becomes the URI
        // tel:123.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (getCurrentActivity() != null)
            getCurrentActivity().startActivity(i);
    }

    @ReactMethod
    public void share(String userId, String invitationCode, String image) {
        Activity act = getCurrentActivity();
        if (act != null) {
            if (wxapi == null) {
                wxapi = WXAPIFactory.createWXAPI(act, "YOUR_WECHAT_APP_ID", false);
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
            }
            dialog = new MActionDialog(act);
            ViewShare viewShare = new ViewShare(act, dialog);
            // The description adds the user's real name, the link carries userId and
            // invitationCode, and the image URL gets a query asking for a 100 by 100 image.
            viewShare.setIWXAPI(wxapi)
                    .setShareInfo("近距离帮助", "来自" + UserHelp.getInstance().getRealName() + "的分享", getShareUrl(userId, invitationCode),
                            image + "?imageView2/1/w/100/h/100");

            dialog.setView(viewShare);
            dialog.show();
        }
    }

    @ReactMethod
    public void closeActivity() {
        Activity act = getCurrentActivity();
        if (act != null) {
            act.finish();
        }
    }

    @ReactMethod
    public void toServiceMap(String param1, String param2, String param3) {
        // The current activity is asked to finish first; the activity is then read again, and the
        // order screen is launched only if one is still reported.
        this.closeActivity();
        // The three JSON arguments are parsed in order into the order, the user info and the
        // service info, which become the extras order, userInfo and serviceInfo.
        Order order = JsonUtil.getBean(param1, Order.class);
        MobileUserInfo mobileUserInfo = JsonUtil.getBean(param2, MobileUserInfo.class);
        ServiceInfo serviceInfo = JsonUtil.getBean(param3, ServiceInfo.class);
        Activity act = getCurrentActivity();
        if (act != null) {
            Intent intent = new Intent(act, OrderTradeActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("userInfo", mobileUserInfo);
            intent.putExtra("serviceInfo", serviceInfo);
            intent.putExtra("serviceFrom", "OrderTradeAct");
            act.startActivity(intent);
        }
    }

    @ReactMethod
    public void playVideo(String url) {
        Activity act = getCurrentActivity();
        if (act != null) {
            VideoPlayActivity.play(act, url);
        }
    }

    @ReactMethod
    public void showImages(String imageUrls, int position) {
        Activity act = getCurrentActivity();
        if (act != null) {
            // imageUrls is a JSON array of strings; position goes in the INDEX extra, e.g. 1 for
            // the second URL.
            List<String> imageLists = JsonUtil.getBeanList(imageUrls, String.class);

            Intent intent = new Intent(act, PhotoActivity.class);
            intent.putExtra(PhotoActivity.IMAGE_URLS, (ArrayList) imageLists);
            intent.putExtra(PhotoActivity.INDEX, position);
            act.startActivity(intent);
        }
    }

    @ReactMethod
    public void pickImage(Callback callback) {
        // The callback is stored before the picker opens; it replaces any callback still pending
        // from another request, and the chosen path comes back through onActivityResult.
        this.mCallback = callback;
        Activity act = getCurrentActivity();
        if (act != null) {
            ImageSelectUtils.getInstance().openImageSingleSelect(act, Constants.USER_IMG_INFO_PATH, false);
        }
    }

    @ReactMethod
    public void upload(String path, final Promise promise) {
        String oringinPath = path;
        if (oringinPath.startsWith("content://")) {
            oringinPath = FileUtils.getRealPathFromUri(getCurrentActivity(), oringinPath);
        }
        oringinPath = oringinPath.replaceAll("file://", "");
        // complete resolves the promise with the path it receives; erro rejects it with code 00001
        // and a fixed message.
        MyQiNiuUtil.uploadQiuniuForImgFile(new File(oringinPath), new UpLoadListener() {
            @Override
            public void complete(String path) {
                promise.resolve(path);
            }

            @Override
            public void erro() {
                promise.reject("00001", "上传图片失败");
            }
        });
    }

    @ReactMethod
    public void showLoading(String content) {
        if (getCurrentActivity() != null) {
            // hideLoading, which needs no activity, closes this dialog through the same shared
            // DialogUtils instance.
            DialogUtils.getInstance().showProgressDialog(getCurrentActivity(), content);
        }
    }

    @ReactMethod
    public void hideLoading() {
        DialogUtils.getInstance().hideProgressDialog();
    }

    /**
     * Built anew for each handled activity result and handed to the pending callback.
     */
    WritableMap response;
    /**
     * Single pending callback shared by pickImage, payOrder, getLocation and videoRecorder; a
     * newer call overwrites an older one that has not yet been answered.
     */
    private Callback mCallback;

    @ReactMethod
    public void payOrder(String orderPay, Callback callback) {
        this.mCallback = callback;
        // The same JSON text is parsed twice, once as a PayOrder and once as an Order, and both go
        // to the payment screen as serializable extras.
        PayOrder payOrder = JsonUtil.fromJson(orderPay, PayOrder.class);
        Order order = JsonUtil.fromJson(orderPay, Order.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payOrder", payOrder);
        bundle.putSerializable("order", order);
        // The application context only builds the intent; the current activity launches it for a
        // result.
        Intent intent = new Intent(getReactApplicationContext(), PayOrderActivity.class);
        intent.putExtras(bundle);

        Activity act = getCurrentActivity();
        if (act != null) {
            // The paid order comes back under PAY_REQ_CODE and is returned to JavaScript as JSON
            // under the key order.
            act.startActivityForResult(intent, PAY_REQ_CODE);
        }
    }

    @ReactMethod
    public void getLocation(String param, Callback callback) {
        this.mCallback = callback;
        Bundle bundle = new Bundle();
        // An empty bundle is attached; the address screen answers request code 102 with lat, lng
        // and address.
        Intent intent = new Intent(getReactApplicationContext(), AddressSelectActivity.class);
        intent.putExtras(bundle);

        Activity act = getCurrentActivity();
        if (act != null) {
            act.startActivityForResult(intent, 102);
        }
    }

    @ReactMethod
    public void videoRecorder(Callback callback) {
        this.mCallback = callback;
        // The recorder answers VIDEO_REQ_CODE with msg, success, videoUrl and videoImgUrl, all
        // passed back as strings.
        Intent intent = new Intent(getReactApplicationContext(), MainVideoActivity.class);
        Activity act = getCurrentActivity();
        if (act != null) {
            act.startActivityForResult(intent, VIDEO_REQ_CODE);
        }
    }

    @ReactMethod
    public void goUserOrderView() {
        Intent intent = new Intent(getReactApplicationContext(), FragmentTwoActivity.class);
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_ID, 45);
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_ID_2, 44);
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_TITLE1, "我购买的");
        intent.putExtra(FragmentTwoActivity.TAG_FRAGMENT_TITLE2, "我出售的");
        Activity act = getCurrentActivity();
        if (act != null) {
            act.startActivity(intent);
        }
    }

    @ReactMethod
    public void payInShop(String param) {
        Intent intent = new Intent(getReactApplicationContext(), FavorableOrderActivity.class);
        // param is passed unchanged as the shopId extra.
        intent.putExtra("shopId", param);
        Activity act = getCurrentActivity();
        if (act != null) {
            act.startActivity(intent);
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.JBAndroid.
        return "JBAndroid";
    }

    /**
     * 获取分享的Url
     */
    private String getShareUrl(String userId, String invitationCode) {
        // userId and invitationCode are appended as query parameters, in that order, exactly as
        // given.
        return "http://share-api.example:9000/app/share/share.html?userId=" + userId + "&invitationCode=" + invitationCode;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results arriving with no pending callback are ignored, including those for activities
        // other modules started.
        if (mCallback == null)
            return;
        // -1 is Activity.RESULT_OK; on cancel or failure the callback is not invoked and stays
        // stored until a later request replaces it.
        if (resultCode != (-1))// not ok
        {
            return;
        }

        // Each branch reads its own extras, invokes the callback and then clears it, since a React
        // Native callback may be invoked only once.
        if (requestCode == PAY_REQ_CODE) {
            Bundle bundle = data.getExtras();
            // The returned order is sent as one JSON string, not as a nested map.
            Serializable order = bundle.getSerializable("order");

            response = Arguments.createMap();
            response.putString("order", JsonUtil.toJson(order));
            mCallback.invoke(response);
            mCallback = null;
        }

        if (requestCode == 102) {
            Bundle bundle = data.getExtras();
            String lat = bundle.getString("lat");
            String lng = bundle.getString("lng");
            String address = bundle.getString("address");

            response = Arguments.createMap();
            response.putString("lat", lat);
            response.putString("lng", lng);
            response.putString("address", address);
            mCallback.invoke(response);
            mCallback = null;
        }

        if (requestCode == PICK_REQ_CODE) {
            // The picked picture's path, which upload takes.
            response = Arguments.createMap();
            // Only the first entry of the returned list is sent, matching the single-select picker
            // that pickImage opens.
            response.putString("path", data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT).get(0));
            mCallback.invoke(response);
            mCallback = null;
        }

        if (requestCode == VIDEO_REQ_CODE) {
            String msg = data.getStringExtra("msg");
            String success = data.getStringExtra("success");
            String videoUrl = data.getStringExtra("videoUrl");
            String videoImgUrl = data.getStringExtra("videoImgUrl");

            response = Arguments.createMap();
            response.putString("msg", msg);
            response.putString("success", success);
            response.putString("videoUrl", videoUrl);
            response.putString("videoImgUrl", videoImgUrl);
            mCallback.invoke(response);
            mCallback = null;
        }
    }
}
