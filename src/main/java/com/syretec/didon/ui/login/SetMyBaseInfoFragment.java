/*
 * Lets a new user fill in a base profile (real name, gender, home city and up to four photos) plus
 * an avatar, then saves it and moves on to the main screen. The view binder routes clicks into
 * onClick. The head image and the grid's last cell both request storage permission, open the image
 * picker and return through onActivityResult, where the shared selectType decides whether the
 * result is the avatar, uploaded at once, or gallery photos, which are queued in the adapter.
 * Pressing OK runs upload, which refills sb and chains upFile through the local files before
 * doSubmit validates and saves through UserHelp. The city dialog's dismiss fills provinceName,
 * cityName and the city code held in tvCity's tag.
 */
package com.syretec.didon.ui.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MCircleImg;
import com.solratro.mui.view.MCityPicker;
import com.syretec.didon.R;
import com.syretec.didon.adapter.GPhotoAdapter;
import com.syretec.didon.app.Constants;
import com.syretec.didon.db.DbException;
import com.syretec.didon.db.DbManagerImpl;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.BeanPhoto;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.envent.FinishEvent;
import com.syretec.didon.domain.envent.FirstEnterEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageSelectUtils;
import com.syretec.didon.util.MyQiNiuUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.util.permission.PermissionsManager;
import com.syretec.didon.util.permission.PermissionsResultAction;

import cz.msebera.android.httpclient.Header;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetMyBaseInfoFragment extends BaseFragment implements MActionDialog.SelectListener, TextWatcher {

    /**
     * The view fields are assigned by the view binder in onCreateFragment and nulled in
     * onDestroyView, so they are only usable between the two.
     */
    MCircleImg mcHead;
    TextView tvId;
    EditText etName;
    TextView tvNameNumber;
    RadioButton rbMan;
    RadioButton rbWoman;
    TextView tvCity;

    TextView tvPhoneNumber;
    Button btnOk;

    GridView gridView;

    private MActionDialog citySelectDialog;
    private GPhotoAdapter adapter;

    /**
     * Set just before a picker opens so onActivityResult knows which picker the result belongs to;
     * any value other than 1 is handled as gallery photos.
     */
    int selectType; //1头像 2照片
    /**
     * Comma-joined photo URLs shared by upload, upFile and doSubmit. For example, one already
     * uploaded URL a plus two new uploads p and q give "a,p,q".
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Set only in dismiss from the city picker; null until a city has been picked.
     */
    String provinceName;
    String cityName;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_set_myinfo, container);
        ButterKnife.bind(this, view);
        // The city code starts at 0 in the tag, which dismiss later replaces and doSubmit parses.
        tvCity.setTag(0);
        etName.addTextChangedListener(this);
        // The dialog is built in a posted runnable, so citySelectDialog stays null until that
        // runs; both onClick and doSubmit call show() on it.
        etName.post(new Runnable() {
            @Override
            public void run() {
                citySelectDialog = new MActionDialog(getContext()).setView(R.layout.view_city_select).setTitle("选择您的操作").setSelectListener(SetMyBaseInfoFragment.this);
            }
        });

        adapter = new GPhotoAdapter(getActivity());
        adapter.setMax(4);
        adapter.setDelectListener(new GPhotoAdapter.OnDelectListener() {
            @Override
            public void delect(BeanPhoto item) {
                // After a delete the counter is read again from the adapter, e.g. deleting one of
                // three photos shows 2/4.
                tvPhoneNumber.setText(adapter.getData().size() + "/" + 4);
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last grid position opens the picker; taps on any other cell do nothing
                // here.
                if (position == adapter.getCount() - 1) {
                    // 选择照片
                    selectType = 2;
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SetMyBaseInfoFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            ImageSelectUtils.getInstance().openImageSingleSelect(SetMyBaseInfoFragment.this, Constants.USER_IMG_INFO_PATH, true);
                        }

                        @Override
                        public void onDenied(String permission) {
                            toastShow("无法获取SD卡权限");
                        }
                    });
                }
            }
        });

        tvId.setText(UserHelp.getInstance().getLoginName());
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length over 10, e.g. typing "abc" shows 3/10.
        String text = s.length() + "/10";
        tvNameNumber.setText(text);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void selectItem(Object obj) {

    }

    /**
     * Runs when the city dialog closes. The tag is first set to the picker's own code, and then
     * replaced by the code of the first BeanCity row matching the city name, if one is found.
     */
    @Override
    public void dismiss(Object obj) {
        try {
            MCityPicker mCityPicker = (MCityPicker) obj;
            cityName = mCityPicker.getCityName();
            provinceName = mCityPicker.getProvinceName();
            tvCity.setTag(Integer.valueOf(mCityPicker.getCity_code_string()));
            tvCity.setText(mCityPicker.getProvinceName() + "  " + cityName);
            //地名匹配默认编码
            BeanCity c = (BeanCity) DbManagerImpl.getInstance(null).selector(BeanCity.class).where("city_name", "like", cityName).findFirst();
            if (c != null) {
                tvCity.setTag(c.getCityCode());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls the bound view fields; nothing may touch them until the view
        // is created again.
        ButterKnife.unbind(this);
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mcHead: // 设置头像
                selectType = 1;
                // Same permission and picker flow as the grid's add cell; only selectType differs,
                // and onActivityResult branches on it.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SetMyBaseInfoFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        ImageSelectUtils.getInstance().openImageSingleSelect(SetMyBaseInfoFragment.this, Constants.USER_IMG_INFO_PATH, true);
                    }

                    @Override
                    public void onDenied(String permission) {
                        toastShow("无法获取SD卡权限");
                    }
                });
                break;
            case R.id.tvCity: // 选择城市
                citySelectDialog.show();
                break;
            case R.id.btnOk: // 提交数据
                // OK does not submit directly: upload first sends pending photos, and doSubmit
                // runs at the end of that chain.
                SetMyBaseInfoFragment.this.upload();
                break;
        }
    }

    /**
     * The checks run in order: name, then city, then photos. A missing city reopens the picker
     * instead of showing a toast. sb is empty when no photo URL was collected.
     */
    private void doSubmit() {
        // Only an empty name is rejected; a name of spaces passes.
        if (etName.getText().toString().length() <= 0) {
            toastShow("请将个人信息填写完整");
            return;
        }

        if (tvCity.getText().toString().length() < 1) {
            citySelectDialog.show();
            return;
        }

        if (sb.length() <1) {
            toastShow("请上传照片");
            return;
        }

        // 真实姓名  性别   城市  照片
        MobileUserInfo mobileUserInfo = UserHelp.getInstance().getUserInfo();
        // Without cached user info the form values are not applied, yet the save request below is
        // still sent.
        if (mobileUserInfo != null) {
            mobileUserInfo.setRealName(etName.getText().toString());
            // Gender is 1 when the man button is checked and -1 otherwise, including when neither
            // button is checked.
            mobileUserInfo.setGender(rbMan.isChecked() ? 1 : -1);
            mobileUserInfo.setNativeProvinceName(provinceName);
            mobileUserInfo.setNativeCityName(cityName);
            // The tag holds 0 from onCreateFragment or the code set in dismiss; its text form is
            // parsed back into an Integer here.
            mobileUserInfo.setNativeCity(Integer.valueOf(tvCity.getTag().toString()));
            mobileUserInfo.setPhotos(sb.toString());
        }
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在保存中");
        UserHelp.getInstance().saveUserInfo(getActivity(), new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // Once the screen is finishing, both callbacks return at once, without toasting or
                // hiding the progress dialog.
                if (isFinish) return;
                toastShow("设置用户信息失败");
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, HttpResponse res) {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                if (res == null) {
                    toastShow("设置用户信息失败");
                    return;
                }
                // The server message is shown for success and failure alike; only a successful
                // response navigates away.
                toastShow(res.msg);
                if (res.success) {
                    startActivity(MainActivity.class);
                    SetMyBaseInfoFragment.this.finish();
                    // FinishEvent is posted right away and FirstEnterEvent 100 ms later, so
                    // receivers see them in that order after MainActivity is started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new FirstEnterEvent(true));
                        }
                    }, 100);
                    EventBus.getDefault().post(new FinishEvent());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a cancelled picker, is ignored, and selectType keeps its value.
        if (data == null) return;

        if (selectType == 1) {
            List<String> list = data.getStringArrayListExtra("select_result");
            if (list == null) return;
            for (String s2 : list) {
                // Each returned path is shown in the head view at once, before its upload
                // finishes.
                Glide.with(getActivity()).load("file://" + s2).into(mcHead);
                DialogUtils.getInstance().showProgressDialog(getActivity(), "正在上传中");
                MyQiNiuUtil.uploadQiuniuForImgFile(new File(s2), new UpLoadListener() {
                    @Override
                    public void complete(String path) {
                        if (isFinish) return;
                        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
                        if (userInfo != null) {
                            // The uploaded avatar URL is only stored on the cached user info; it
                            // reaches the server when doSubmit saves that info.
                            userInfo.setPortrait(path);
                        }
                        DialogUtils.getInstance().hideProgressDialog();
                    }

                    @Override
                    public void erro() {
                        if (isFinish) return;
                        toastShow("上传失败");
                        // On failure the head view goes back to the default drawable, undoing the
                        // preview set above.
                        Glide.with(getActivity()).load(R.drawable.tx_zl_tx).into(mcHead);
                        DialogUtils.getInstance().hideProgressDialog();
                    }
                });
            }
        } else {
            List<String> list = data.getStringArrayListExtra("select_result");
            if (list == null) return;
            for (String s2 : list) {
                // New photos carry only a local file path and no url; upload later sends exactly
                // such items.
                adapter.addData(new BeanPhoto().setFilePath(s2));
            }
            tvPhoneNumber.setText(adapter.getData().size() + "/" + 4);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 先将照片上传 再提交用户信息
     */

    private void upload() {
        // Clearing sb first keeps a second OK press from repeating URLs collected by an earlier
        // attempt.
        sb.delete(0, sb.toString().length());
        List<BeanPhoto> list = adapter.getData();
        if (list == null) return;
        List<File> listUrl = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            BeanPhoto localMedia = list.get(i);
            // Items that already have a url go straight into sb; the others are queued for upload
            // only when filePath is longer than one character.
            if (TextUtils.isEmpty(localMedia.url)) {
                if (localMedia.filePath != null && localMedia.filePath.length() > 1) {
                    listUrl.add(new File(localMedia.filePath));
                }
            } else {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(localMedia.url);
            }
        }
        // The chain starts at index 0; with no pending files, upFile submits at once.
        upFile(listUrl, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionsManager call the pending action's onGranted or
        // onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Uploads the files one at a time. Each callback starts the next index. A failed file stops
     * the chain without submitting. With 3 files the progress shows (1/3), (2/3), (3/3),
     * then index 3 ends the chain with doSubmit(). An empty list submits at once, without the
     * success toast.
     */
    protected void upFile(final List<File> list, final int index) {
        if (list == null || list.size() == 0) {
            doSubmit();
            return;
        }
        if (index >= list.size()) {
            DialogUtils.getInstance().hideProgressDialog();
            toastShow("上传成功");
            doSubmit();
            return;
        }

        File file = list.get(index);
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在上传(" + (index + 1) + "/" + list.size() + ")");
        MyQiNiuUtil.uploadQiuniuForImgFile(file, new UpLoadListener() {
            @Override
            public void complete(String path) {
                if (isFinish) return;
                // Uses the same comma joining as upload, so earlier URLs come first and new ones
                // follow in list order.
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(path);
                // The next upload starts only from this callback, so files are sent one at a time
                // and in list order.
                upFile(list, index + 1);
            }

            @Override
            public void erro() {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("上传失败");
            }
        });
    }
}
