/*
 * Screen where the signed-in user views and edits their own profile: head picture, name, gender,
 * birth date, city, description, photos and real-name verification status. On creation it fills
 * the labels from the cached user info in UserHelp, then fetches the verification record from the
 * server to update the status label. Each edit either opens another screen for a result, shows a
 * dialog, or uploads an image; the results arrive in onActivityResult or in listener callbacks,
 * which write the cached user info and push single fields to the server through UserHelp. The
 * isSave flag and the static MenuFragment.isRefresh mark that something changed, and leaving the
 * screen always finishes the hosting activity.
 */
package com.syretec.didon.ui.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.app.Constants;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.UserAuthenticationRela;
import com.syretec.didon.enums.EnumGender;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BackHandledInterface;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.home.MenuFragment;
import com.syretec.didon.ui.home.SelectCityActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageSelectUtils;
import com.syretec.didon.util.MyQiNiuUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.SelectDateView;

import cz.msebera.android.httpclient.Header;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import java.io.File;
import java.util.List;

/**
 * Acts as its activity's back handler and as the select listener of the date dialog, so back
 * presses and dialog dismissals both end up in this class.
 */
public class MyInfoFragment extends BaseFragment implements  BackHandledInterface, MActionDialog.SelectListener{

    public MyInfoFragment() {
    }
    static final String TAG = "SelectCityActivity";
    /**
     * Request codes for the editor screens; a result for any of them just re-renders the profile
     * from the cache.
     */
    public final static int RQCODE_NAME       = 21;
    public final static int RQCODE_SEX        = 22;
    public final static int RQCODE_DESC       = 23;
    public final static int RQCODE_PHOTO       = 24;
    public final static int RQCODE_AGE       = 25;
    /**
     * Request code for a cropped bitmap result handled by showResizeImage.
     */
    final int                         RESIZE_REQUEST_CODE = 210;
    /**
     * Request code for SelectCityActivity; its result carries a BeanCity under the "data" extra.
     */
    final int                         CITY_REQUEST_CODE = 310;
    /**
     * 真实信息
     */
    UserAuthenticationRela userAuthenticationRela;

    LinearLayout itemHead;
    LinearLayout itemName;
    LinearLayout itemSex;
    LinearLayout itemAge;
    LinearLayout itemDes;
    LinearLayout itemPhoto;
    LinearLayout itemCity;

    ImageView mcHead;
    TextView userId;
    TextView userName;
    TextView userSex;
    TextView userAge;
    TextView userCity;
    TextView userDesc;
    TextView tvAuth;
    /**
     * Set whenever a field is changed on this screen; doSave reads it to mark the menu for
     * refresh.
     */
    boolean isSave;

    /**
     * 日期选择对话框
     */
    private MActionDialog citySelectDialog;

    /**
     * 日期选择控件
     */
    private SelectDateView selectDateView;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the user-info check, because showData and the date listener
        // write into the bound fields.
        View view = getView(inflater, R.layout.fragment_my_info, container);
        ButterKnife.bind(this, view);
        // With no cached user there is nothing to show, so the screen closes through finish, which
        // here calls doSave and finishes the activity.
        if (UserHelp.getInstance().getUserInfo() == null) {
           finish();
        } else {
            selectDateView = new SelectDateView(getActivity());
            selectDateView.setOnSelectListener(new SelectDateView.OnSelectListener() {
                @Override
                public void onSelect(int year, int month, int day) {
                    UserHelp        userHelp = UserHelp.getInstance();
                    userHelp.getUserInfo().setBirth(year+"-"+month+"-"+day);
                    UserHelp.getInstance().updateSingleInfo("birth", userHelp.getUserInfo().getBirth());
                    userHelp.showBrith(userAge);
                    isSave = true;
                }
            });
            // Despite its name this dialog shows the date picker; this fragment is its select
            // listener, so its dismissal reaches dismiss below.
            citySelectDialog = new MActionDialog(getContext()).setView(selectDateView).setTitle  ("选择您的操作").setSelectListener(this);

            // The tag holds the selected index into the gender choices, 0 for man and 1 otherwise,
            // and is read back as the initial choice of the gender dialog.
            itemSex.setTag(UserHelp.getInstance().getUserInfo().isMan()? 0:1);
            showData();
        }
        return view;
    }



    /**
     * Renders every label from the UserHelp cache, then refreshes the verification status from the
     * server.
     */
    private void showData() {
        UserHelp userHelp = UserHelp.getInstance();

        userHelp.showHead(getActivity(), mcHead);
        userHelp.showName(userName);
        userHelp.showGenderTitle(userSex);
        userHelp.showBrith(userAge);
        userHelp.showCityName(userCity);
        userHelp.showUserId(userId);
        userHelp.showDesc(userDesc);
        loadData();
    }

    private void loadData() {
        // The progress dialog is hidden in both callbacks, except when isFinish is set, where the
        // callbacks return before touching any UI.
        DialogUtils.getInstance().showProgressDialog(getActivity(), "请稍后");
        new ApiUser().getByAuthUserId(UserHelp.getInstance().getUserId(), new HttpCallBackBean<UserAuthenticationRela>() {
            @Override
            public void onSuccess(HttpResponse response, UserAuthenticationRela model, int appTime) {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                // A null model is reported as a network problem and leaves the status label as it
                // was.
                if (model == null) {
                    toastShow("无法获取您的数据,请检查网络");
                    return;
                }
                userAuthenticationRela = model;

                if(userAuthenticationRela!=null){
                    String authStatus = userAuthenticationRela.getAuthStatus();//认证状态(-1-审核失败、0-未认证、1-认证中、2-认证通过)
                    MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
                    // The fetched status is written back into the cached user info so other
                    // screens see the same value.
                    userInfo.setAuthStatus(authStatus);
                    UserHelp.getInstance().setUserInfo(getActivity(),userInfo);

                    // A null authStatus is switched on as an empty string.
                    // Values other than -1, 0, 1 and 2 leave the label unchanged.
                    switch (authStatus == null ? "" : authStatus){
                        case "-1":
                            tvAuth.setText("审核不通过");
                            break;
                        case "0":
                            tvAuth.setText("未认证");
                            break;
                        case "1":
                            tvAuth.setText("审核中");
                            break;
                        case "2":
                            tvAuth.setText("已认证");
                            break;

                    }

                }


            }

            @Override
            public void onFailure(int st, Header[] headers, String content, Throwable error) {
                // On failure the user is told the network is weak and the progress dialog is
                // hidden; the status label keeps its previous text.
                if (isFinish) return;
                toastShow("网络不太给力，再试试吧");
                DialogUtils.getInstance().hideProgressDialog();
            }
        });
    }


    @Override
    protected String getTitle() {
        return getString(R.string.hello_blank_fragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * A fresh bundle is built per click and filled only by the cases that start an editor screen.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.itemHead:
                selectImage();

                break;
            case R.id.itemName:
                bundle.putString("title", "更改名字");
                bundle.putString("data", userName.getText().toString());
                // The editor gets the current label text under "data" and a title under "title";
                // the value 25 is passed as given.
                startActivityForResult(25, RQCODE_NAME, bundle);
                break;
            case R.id.itemSex:

                String sex[] = new String[]{"男","女"};
                // The current choice comes from the itemSex tag, so the dialog opens on the gender
                // last picked on this screen.
                new AlertDialog.Builder(getActivity()).setTitle("更改性别").setSingleChoiceItems(sex, (int)itemSex.getTag(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new index is kept in the tag so the next dialog opens on it.
                        itemSex.setTag(which);
                        String sex[] = new String[]{"男","女"};
                        userSex.setText(sex[which]);
                        // The chosen label is mapped to its gender code through EnumGender, and
                        // that code is what is sent to the server as "gender".
                        UserHelp.getInstance().getUserInfo().setGender(EnumGender.valueOfName(sex[which]).getCode());

                        //--更新数据
                        UserHelp.getInstance().updateSingleInfo("gender",""+UserHelp.getInstance().getUserInfo().getGender());
                        dialog.dismiss();
                        MenuFragment.isRefresh = true;
                        isSave = true;
                    }
                }).show();
                break;
            case R.id.itemAge:
                // Parses the stored birth date back into parts, e.g. "1990-5-3" gives 1990, 5 and
                // 3; if a part is missing or not a number, the parts read so far are kept and the
                // rest stay 0.
                String birth = UserHelp.getInstance().getUserInfo().getBirth();
                int year = 0,month = 0,day = 0;
                if(birth!=""&&birth!=null){
                    String[] split = birth.split("-");
                    try {
                        year = Integer.parseInt(split[0]);
                        month =Integer.parseInt(split[1]);
                        day = Integer.parseInt(split[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The picker is preset before the dialog opens so it shows the stored date.
                selectDateView.setDate(year,month,day);

                citySelectDialog.show();
                break;
            case R.id.itemDes:

                bundle.putString("data", userDesc.getText().toString());
                bundle.putString("title", "更改简介");
                startActivityForResult(25, RQCODE_DESC, bundle);
                break;
            case R.id.itemReal:
                // Verification is handled in another fragment started through FragmentBuilde.
                startFragment(FragmentBuilde.UserRealFragmentId);
                break;

            case R.id.itemPhoto:
                bundle.putString("title", "我的照片");
                startActivityForResult(25, RQCODE_PHOTO, bundle);
                break;
            case R.id.itemCity:
                // The chosen city comes back under CITY_REQUEST_CODE.
                startActivityForResult(SelectCityActivity.class, CITY_REQUEST_CODE);

                break;
            default:
                break;
        }
    }




    private void selectImage() {
        // Opens the single-image picker with the user-image path; the list of picked paths is
        // handled in onActivityResult under request code 1002.
        ImageSelectUtils.getInstance().openImageSingleSelect(this, Constants.USER_IMG_INFO_PATH, true);
    }



    /**
     * 显示重设大小图片
     * 裁切图片并上传到服务器,最终回调方法
     *
     * @param data
     */
    private void showResizeImage(Intent data) {
        // The cropped image is expected as a Bitmap in the "data" extra; missing extras or a null
        // bitmap make this a no-op.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            if (photo == null) {
                return;
            }
            // The new head is shown before the upload, so on upload failure the screen still shows
            // the new picture while the stored portrait is unchanged.
            mcHead.setImageBitmap(photo);
            // 显示对话框
            DialogUtils.getInstance().showProgressDialog(getActivity(), "正在上传中");
            MyQiNiuUtil.uploadQiuniu(photo, new UpLoadListener() {
                @Override
                public void complete(String key) {
                    // On success the returned key becomes the portrait in the cached user info and
                    // is sent to the server as "portrait".
                    if (isFinish) return;
                    UserHelp        userHelp = UserHelp.getInstance();
                    userHelp.getUserInfo().setPortrait(key);
                    UserHelp.getInstance().updateSingleInfo("portrait", userHelp.getPortrait());
                    isSave = true;
                    DialogUtils.getInstance().hideProgressDialog();

                }
                @Override
                public void erro() {
                    if (isFinish) return;
                    DialogUtils.getInstance().hideProgressDialog();
                }
            });
        }
    }










    @Override
    public void onActivityResult(int rc, int rsc, Intent data) {
        // A result without an intent, as from a cancelled screen, returns early, leaving isSave
        // and the refresh flag untouched; any result with data sets both, whatever the request
        // code.
        super.onActivityResult(rc, rsc, data);
        if (data == null) return;
        isSave = true;
        MenuFragment.isRefresh = true;
        List<String> result;
        switch (rc) {
            // The editor screens save on their own side, so here the profile is only re-rendered
            // from the cache.
            case RQCODE_NAME:
            case RQCODE_SEX:
            case RQCODE_DESC:
            case RQCODE_PHOTO:
                MenuFragment.isRefresh = true;
                showData();
                break;
            case RESIZE_REQUEST_CODE:
                showResizeImage(data);
                break;
            case 1002:
                // Each picked path is shown in mcHead and uploaded; with several paths the stored
                // portrait ends up as whichever upload finishes last.
                result = data.getStringArrayListExtra("select_result");
                if (result == null) return;
                for (String path : result) {
                    Glide.with(getActivity()).load("file://" + path).into(mcHead);
                    DialogUtils.getInstance().showProgressDialog(getActivity(), "正在上传中");
                    MyQiNiuUtil.uploadQiuniuForImgFile(new File(path), new UpLoadListener() {
                        @Override
                        public void complete(String key) {
                            if (isFinish) return;
                            // Unlike the cropped-image path, this also writes the changed user
                            // info back through setUserInfo before sending the "portrait" field.
                            MobileUserInfo userinfo = UserHelp.getInstance().getUserInfo();
                            userinfo.setPortrait(key);
                            UserHelp.getInstance().setUserInfo(getActivity(), userinfo);
                            UserHelp.getInstance().updateSingleInfo("portrait", UserHelp.getInstance().getPortrait());
                            isSave = true;
                            MenuFragment.isRefresh = true;
                            DialogUtils.getInstance().hideProgressDialog();

                        }

                        @Override
                        public void erro() {
                            if (isFinish) return;
                            DialogUtils.getInstance().hideProgressDialog();
                        }
                    });
                }
                break;

            case CITY_REQUEST_CODE:
                BeanCity city= (BeanCity)data.getSerializableExtra("data");
                Log.e(TAG,"MyInfo界面中的城市信息"+city.toString());
                // The picked city also becomes the app-wide current city in App.city.
                App.city=city;
                userCity.setText(city.getCityName());
                // The city code is kept in the label's tag next to the shown city name.
                userCity.setTag(city.getCityCode());
                MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
                // The city and province codes and names are copied into the cached user info, then
                // only the city code is sent through updateUserCityInfo.
                userInfo.setNativeCity(city.getCityCodeInt());
                userInfo.setNativeCityName(city.getCityName());
                userInfo.setNativeProvince(city.getProvinceCode());
                userInfo.setNativeProvinceName(city.getProvinceName());
                UserHelp.getInstance().updateUserCityInfo(city.getCityCode());
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BackHandledInterface) {
            ((BackHandledInterface) activity).setBackPressed(this);
        }
    }

    @Override
    public void onBackPressed() {
        doSave();
    }


    @Override
    protected void finish() {
        doSave();
    }


    /**
     * Both branches finish the hosting activity; isSave only decides whether the menu is also
     * flagged to refresh.
     */
    private void doSave() {
        if (isSave) {
            MenuFragment.isRefresh = true;
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }


    @Override
    public void setBackPressed(BackHandledInterface backHandledInterface) {

    }

    @Override
    public void dismiss(Object o) {
        UserHelp.getInstance();
        selectDateView.setSelectDate();
    }

    @Override
    public void selectItem(Object o) {

    }
}
