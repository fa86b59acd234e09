/*
 * Shows the signed-in user's own page: a profile header, a completeness bar, an agent badge and a
 * grid of menu entries that open other screens. Creating the view binds the fields, fills the
 * header from UserHelp and builds the grid, whose three fixed entries are extended by entries
 * fetched from the server before the adapter is set. Two server calls feed the badge: the
 * upgrade-switch call sets isOpen before initUserAgent picks a label, and a rank lookup for
 * category-4 users shows a rank picture. Picking a new avatar uploads it, stores its URL and sets
 * the static isRefresh flag so that a later onResume refills the header.
 */
package com.syretec.didon.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;
import com.syretec.didon.app.Constants;
import com.syretec.didon.domain.MenuItem;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Rank;
import com.syretec.didon.domain.envent.HeadEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.http.api.CommonApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.college.CollegeIndexActivity;
import com.syretec.didon.ui.ms.CommodityActivity;
import com.syretec.didon.ui.ms.UpgradePpActivity;
import com.syretec.didon.ui.share.ShareActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageSelectUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MyQiNiuUtil;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 我的页
 */

public class MenuFragment extends BaseFragment {

    static final String TAG = "MenuFragment";
    /**
     * Static, so it is shared by all instances; it is set true when an avatar upload completes and
     * reset in onPause, and onResume redraws the header only while it is true.
     */
    public static boolean isRefresh = false;

    /**
     * Set from the upgrade-switch response and read by initUserAgent for users outside categories
     * 1 to 4, to choose between the upgrade label and hiding the badge; it stays false when that
     * call fails.
     */
    public boolean isOpen;

    /**
     * Backs both the grid adapter and the item click handler, so a grid position maps straight to
     * an entry; each entry holds an icon, a text and a HomeMenuHandler under the keys used by
     * createMenuItem.
     */
    List<Map<String, Object>> items = null;

    /**
     * These view fields are filled by the generated view binder and cleared again in
     * onDestroyView.
     */
    ImageView mcHead;

    TextView tvName;

    TextView tvPhone;

    TextView verNo;

    View editHead;

    TextView tvWSD;

    LinearLayout viewWSD;

    TextView tvUserAgent;

    LinearLayout layoutPpAgent;

    ImageView imgPpAgent;

    ImageView ivSetting;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_home_menu, container);
        // Binding must come first, because initView writes into the bound fields.
        ButterKnife.bind(this, view);
        initView();

        // Resolves to the View overload, which fills items and starts the menu request.
        initGrid(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Redraws the header only after an avatar upload has set the flag; the badge and rank
        // requests are sent again as well.
        if (isRefresh) {
            initView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset here so that a later resume without a new upload leaves the header as it is.
        isRefresh = false;
    }

    /**
     * Rebuilds items with three fixed entries, then asks the server for the configurable ones. The
     * adapter is set only in the callbacks, so the grid stays empty until the request finishes.
     * Both callbacks pass a GridView to initGrid, which picks the other overload and does not send
     * the request again.
     */
    private void initGrid(View view) {
        final GridView gridView = (GridView) view.findViewById(R.id.home_menu_grid);
        items = new ArrayList<>();
        items.add(createMenuItem(R.drawable.wd_wdfw, "我的服务", new HomeMenuHandler() {
            @Override
            public void handlerClick() {
                startFragment(FragmentBuilde.MyServiceFragmentId);
            }
        }));
        items.add(createMenuItem(R.drawable.wd_wddd, "我的订单", new HomeMenuHandler() {
            @Override
            public void handlerClick() {
                startFragment(FragmentBuilde.MyOrderBuyAllFramentId, FragmentBuilde.MyOrderSellAllFramentId, "我购买的", "我出售的");
            }
        }));
        items.add(createMenuItem(R.drawable.wd_wdqb, "我的钱包", new HomeMenuHandler() {
            @Override
            public void handlerClick() {
                startFragment(FragmentBuilde.MyWalletFragmentId);
            }
        }));

        // 查询API
        String parentUrl = "appMenu/list";
        String url = "http://203.0.113.55:20000/" + parentUrl;
        CommonApi.queryApi(url, new RequestParams(), new HttpCallBackBean<String>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Each callback returns early when isFinish is set, before touching any view.
                if (isFinish)
                    return;
                toastShow("网络不太给力，再试试吧");
                DialogUtils.getInstance().hideProgressDialog();
                // On failure the grid shows only the three fixed entries.
                initGrid(gridView);
            }

            @Override
            public void onSuccess(HttpResponse response, String str, int format) {
                if (isFinish)
                    return;
                DialogUtils.getInstance().hideProgressDialog();
                if (!response.success) {
                    toastShow(response.msg);
                } else {

                    Object entity = response.entities;

                    // The menu list sits under "data" in the response entities map; it is turned
                    // back into JSON so it can be parsed as MenuItem beans.
                    String data = JsonUtil.toJson(((Map) entity).get("data"));
                    final List<MenuItem> menus = JsonUtil.getBeanList(data, MenuItem.class);

                    if (menus != null && menus.size() > 0) {

                        List<MenuItem> shownMenus = menus;
                        // Example: with 8 menus, indexes 0 to 4 become grid entries and the "more"
                        // entry below carries indexes 5 to 7. With exactly 6 menus all 6 are shown
                        // and no "more" entry is added, so at most six server entries appear in
                        // the grid.
                        if (menus.size() > 6) { //如果菜单数量大于6个时只显示前5个
                            shownMenus = menus.subList(0, 5);
                        }

                        for (final MenuItem menu : shownMenus) {
                            // An isUrl of "T" opens the entry's url in WebActivity with its name
                            // as the title, whatever its code; otherwise the code picks the target
                            // screen.
                            if ("T".equals(menu.getIsUrl())) {
                                // 是连接
                                items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                    @Override
                                    public void handlerClick() {
                                        Intent intent = new Intent(getContext(), WebActivity.class);
                                        intent.putExtra("url", menu.getUrl());
                                        intent.putExtra("title", menu.getName());
                                        startActivity(intent);
                                    }
                                }));
                            } else {
                                // 不是连接
                                if ("online_shop".equals(menu.getCode())) {
                                    // 在线商城
                                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                        @Override
                                        public void handlerClick() {
                                            startActivity(CommodityActivity.class);
                                        }
                                    }));
                                } else if ("collect".equals(menu.getCode())) {
                                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                        @Override
                                        public void handlerClick() {
                                            startFragment(FragmentBuilde.CollectProjectFragmentId, FragmentBuilde.CollectBangBangFragmentId, getString(R.string.title_collect_project), getString(R.string.title_collect_bb));
                                        }
                                    }));
                                } else if ("study".equals(menu.getCode())) {
                                    // 学习
                                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                        @Override
                                        public void handlerClick() {
                                            startActivity(CollegeIndexActivity.class);
                                        }
                                    }));
                                } else if ("invite".equals(menu.getCode())) {
                                    // 邀请好友
                                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                        @Override
                                        public void handlerClick() {
                                            startFragment(FragmentBuilde.ShareFragmentId);
                                        }
                                    }));
                                } else if ("share".equals(menu.getCode())) {
                                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                        @Override
                                        public void handlerClick() {
                                            startActivity(ShareActivity.class);
                                        }
                                    }));
                                } else if ("offline_shop".equals(menu.getCode())) {
                                    // 线下商城
                                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                        @Override
                                        public void handlerClick() {
                                            // Shows a waiting dialog that closes itself after 1000
                                            // ms, or earlier on a touch outside it; tapping this
                                            // entry does nothing else.
                                            final Dialog dlg = new Dialog(getActivity(), R.style.paad_pop_style);
                                            dlg.setContentView(R.layout.dialog_wait);
                                            dlg.setCanceledOnTouchOutside(true);
                                            dlg.show();
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    dlg.cancel();
                                                }

                                            }, 1000);


                                        }
                                    }));
                                } else {
                                    // Codes not matched above get the same self-closing waiting
                                    // dialog.
                                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new HomeMenuHandler() {
                                        @Override
                                        public void handlerClick() {
                                            final Dialog dlg = new Dialog(getActivity(), R.style.paad_pop_style);
                                            dlg.setContentView(R.layout.dialog_wait);
                                            dlg.setCanceledOnTouchOutside(true);
                                            dlg.show();
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    dlg.cancel();
                                                }

                                            }, 1000);


                                        }
                                    }));
                                }
                            }
                        }
                        if (menus.size() > 6) { //如果菜单数量大于6个时显示`查看更多`
                            items.add(createMenuItem(R.drawable.wd_more, "查看更多", new HomeMenuHandler() {
                                @Override
                                public void handlerClick() {
                                    Intent intent = new Intent(getContext(), MenuMoreActivity.class);
                                    // Passes the entries left out of the grid as JSON, starting at
                                    // index 5 to match subList(0, 5) above.
                                    intent.putExtra("menus", JsonUtil.toJson(menus.subList(5, menus.size())));
                                    startActivity(intent);
                                }
                            }));
                        }
                    }
                }
                // Runs whether or not response.success is set, so the fixed entries appear in both
                // cases.
                initGrid(gridView);
            }
        });

    }


    /**
     * Stores the icon as an int resource id, so SimpleAdapter calls the int setViewImage overload,
     * which shows the resource.
     */
    private Map<String, Object> createMenuItem(int iconRes, String text, HomeMenuHandler handler) {

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", iconRes);
        item.put("text", text);
        item.put("handler", handler);

        return item;
    }

    /**
     * Uses the same keys, but the icon is a URL string, which sends SimpleAdapter to the String
     * setViewImage overload that downloads the image.
     */
    private Map<String, Object> createImgMenuItem(String iconRes, String text, HomeMenuHandler handler) {

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", iconRes);
        item.put("text", text);
        item.put("handler", handler);

        return item;
    }

    /**
     * Fills the header from the user info held by UserHelp and starts the two badge requests; it
     * runs on view creation and again on the resume that follows an avatar upload.
     */
    private void initView() {
        UserHelp userHelp = UserHelp.getInstance();

        MobileUserInfo user = userHelp.getUserInfo();
        initUpgradePpSwitch(user);

        initPpUserAgent(user);

        userHelp.showHead(getActivity(), mcHead);

        userHelp.showName(tvName);

        userHelp.showMobile(tvPhone);

        // The name helper and the gender helper both receive tvName.
        userHelp.showGender(tvName);

        int wsd = userHelp.getWSD();//获取用户资料完善度
        tvWSD.setText("完善度" + wsd + "%");
        //版本号
        verNo.setText("版本号: " + getVersionName());

        float total = 100f;
        // The weight sum grows as completeness drops: with wsd 50 it is 100 / 50 = 2.0, and with
        // wsd 25 it is 4.0.
        viewWSD.setWeightSum(total / wsd);
        viewWSD.invalidate();
    }

    private void initUpgradePpSwitch(final MobileUserInfo user) {
        // Whatever the outcome (a successful body, a failed body, bad JSON or a network failure),
        // initUserAgent runs once unless isFinish cuts the callback short; only a successful body
        // changes isOpen, taking it from entities.flag.
        ApiUser apiUser = new ApiUser();
        apiUser.getUpgradePpSwitchInfo(new HttpCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, HttpResponse httpResponse) {
                if (isFinish)
                    return;
                Log.e(TAG, httpResponse.toString());

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        isOpen = jsonObject.optJSONObject("entities").optBoolean("flag");
                        initUserAgent(user);
                    } else {
                        initUserAgent(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    initUserAgent(user);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (isFinish)
                    return;
                initUserAgent(user);
            }
        });
    }

    private void initPpUserAgent(MobileUserInfo user) {
        // Only category 4 asks for a rank. The callback shows the rank picture only when the
        // response succeeded and carries a rank; a failure leaves layoutPpAgent as it was.
        if (user.getAgentCategory() == 4) {// 品牌合作商
            ApiUser apiUser = new ApiUser();
            apiUser.getPpAgent(user.getMobile(), new HttpCallBackBean<Rank>() {
                @Override
                public void onSuccess(HttpResponse httpResponse, Rank r, int i) {
                    if (isFinish)
                        return;
                    if (httpResponse.success && r != null)
                        initPpUserAgentIcon(r);
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                }
            }.setKeyEntitie("rank"));
        }
    }

    private void initPpUserAgentIcon(Rank rank) {
        layoutPpAgent.setVisibility(View.VISIBLE);
        // Glide loads the picture asynchronously into imgPpAgent.
        Glide.with(getActivity()).load(rank.getRankConfigPic()).into(imgPpAgent);
    }

    private void initUserAgent(MobileUserInfo user) {
        // Categories 1 to 4 map to imgs[0] to imgs[3], each with a fixed label. Any other value
        // shows the upgrade label and imgs[4] only when isOpen is true, and otherwise hides the
        // badge. A null user leaves tvUserAgent unchanged.
        if (user != null) {
            int agentCategory = user.getAgentCategory();

            int[] imgs = new int[]{R.drawable.img_agent_cn, R.drawable.img_agent_area, R.drawable.img_agent_station, R.drawable.img_agent_pingpai, R.drawable.ic_upgrade};

            switch (agentCategory) {
                case 1:
                    tvUserAgent.setText("中国区运营商");
                    setUserAgentIcon(tvUserAgent, imgs[0]);
                    break;
                case 2:
                    tvUserAgent.setText("地区运营商");
                    setUserAgentIcon(tvUserAgent, imgs[1]);
                    break;
                case 3:
                    tvUserAgent.setText("分站合作商");
                    setUserAgentIcon(tvUserAgent, imgs[2]);
                    break;
                case 4:
                    tvUserAgent.setText("品牌合作商");
                    setUserAgentIcon(tvUserAgent, imgs[3]);
                    break;
                default:
                    if (isOpen) {
                        tvUserAgent.setText("升级品牌合作商");
                        setUserAgentIcon(tvUserAgent, imgs[4]);
                    } else {
                        tvUserAgent.setVisibility(View.GONE);
                    }
            }
        }
    }

    /**
     * 设置品牌商图标
     *
     * @param textView
     * @param imgId
     */
    private void setUserAgentIcon(TextView textView, int imgId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), imgId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Made visible again because the default branch of initUserAgent may have hidden it.
        textView.setVisibility(View.VISIBLE);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so the views must not be used through them after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mcHead:
                startFragment(FragmentBuilde.MyInfoFragmentId);
                break;
            case R.id.editHead:
                selectImage();
                break;
            case R.id.ivSetting:
                startFragment(FragmentBuilde.SettingFragmentId);
                break;
            case R.id.tvUserAgent:
                // Only the upgrade label set in initUserAgent contains this text, so tapping a
                // plain category badge does nothing.
                if (tvUserAgent.getText().toString().contains("升级")) {
                    UpgradePpActivity.start(getActivity());
                }
                break;
        }
    }

    /***选择图片***/
    private void selectImage() {
        ImageSelectUtils.getInstance().openImageSingleSelect(this, Constants.USER_IMG_INFO_PATH, true);
    }

    //获取当前版本号
    private String getVersionName() {
        // Returns the empty string when the package lookup throws.
        String version = "";
        try {
            String packageName = getActivity().getPackageName();
            version = getActivity().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
        }
        return version;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data are ignored.
        if (data == null) return;
        switch (requestCode) {
            case 1002:
                // Request code 1002 carries the chosen file paths under "select_result"; a missing
                // list ends handling.
                ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");
                if (arrayList == null) return;
                // Each path is previewed in mcHead at once and uploaded on its own; with several
                // paths, the upload that completes last decides the stored portrait.
                for (String filePath : arrayList) {
                    Glide.with(getActivity()).load("file://" + filePath).into(mcHead);
                    DialogUtils.getInstance().showProgressDialog(getActivity(), "正在上传中");
                    MyQiNiuUtil.uploadQiuniuForImgFile(new File(filePath), new UpLoadListener() {
                        @Override
                        public void complete(String url) {
                            if (isFinish) return;
                            DialogUtils.getInstance().hideProgressDialog();
                            // On success the URL is written into the cached user info, saved, and
                            // sent as the single "portrait" field. isRefresh makes a later
                            // onResume redraw the header, and HeadEvent is posted to the event
                            // bus.
                            MobileUserInfo info = UserHelp.getInstance().getUserInfo();
                            info.setPortrait(url);
                            UserHelp.getInstance().setUserInfo(getActivity(), info);
                            UserHelp.getInstance().updateSingleInfo("portrait", url);
                            isRefresh = true;
                            EventBus.getDefault().post(new HeadEvent());
                        }

                        @Override
                        public void erro() {
                            if (isFinish) return;
                            // On failure only the progress dialog is hidden; the preview in mcHead
                            // stays.
                            DialogUtils.getInstance().hideProgressDialog();
                        }
                    });
                }
                break;
        }
    }

    //根据图片的url路径获得Bitmap对象
    public Bitmap returnBitMap(String url) {
        // Blocking download: opens the URL, decodes the stream into a Bitmap and closes the stream
        // and the connection in finally. It must run off the main thread, as the grid adapter
        // does, and it returns null when an IOException occurs or the stream cannot be decoded.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Sets a SimpleAdapter over items that maps "icon" and "text" to the item layout, plus a click
     * listener that runs each entry's handler; it is called only from the request callbacks, after
     * items is complete.
     */
    private void initGrid(GridView view) {
        view.setAdapter(new SimpleAdapter(getActivity(), items,
                R.layout.item_home_menu, new String[]{"icon", "text"},
                new int[]{R.id.home_menu_icon, R.id.home_menu_text}) {
            @Override
            public void setViewImage(final ImageView v, final String value) {
                // String icons are server URLs. The tag records which URL this view expects, a
                // background thread downloads it, and the post back to the UI thread sets the
                // bitmap only if the tag still matches, so a view reused for another row keeps the
                // right image.
                switch (v.getId()) {
                    case R.id.home_menu_icon:
                        v.setTag(value);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap b = returnBitMap(value);  //获取图片的bitmap
                                    v.post(() -> {
                                        if (value.equals(v.getTag()))
                                            v.setImageBitmap(b);
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        break;
                }
                // The base class still receives the string after the download has started.
                super.setViewImage(v, value);
            }

            @Override
            public void setViewImage(ImageView v, int value) {
                // Clearing the tag makes any download still running for this reused view skip
                // setting its bitmap, so the resource icon is kept.
                v.setTag(null);
                super.setViewImage(v, value);
            }
        });

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Position i indexes items directly because the adapter was built on the same
                // list.
                Map<String, Object> map = items.get(i);
                if (map != null) {
                    HomeMenuHandler handler = (HomeMenuHandler) map.get("handler");
                    if (handler != null)
                        handler.handlerClick();
                }
            }
        });
    }

    /**
     * Action run when a grid entry is tapped; each entry map stores one under "handler".
     */
    interface HomeMenuHandler {
        void handlerClick();
    }


}
