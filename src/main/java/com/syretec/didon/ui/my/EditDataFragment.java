/*
 * Edits one part of the signed-in user's profile, chosen by the integer "code" extra in the host
 * activity's intent: 21 the name, 22 gender, 23 the remark, 24 up to six photos, 25 hides the
 * gender group. initView shows the matching widgets, filled from the stored user. Tapping the
 * right title-bar button saves through UserHelp, sets RESULT_OK and finishes. For photos, upload
 * sends the new local files one at a time via MyQiNiuUtil and collects every URL in the shared
 * StringBuffer sb; savePhoto then stores the comma-joined result.
 */
package com.syretec.didon.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.R;
import com.syretec.didon.adapter.GPhotoAdapter;
import com.syretec.didon.app.Constants;
import com.syretec.didon.domain.BeanPhoto;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageSelectUtils;
import com.syretec.didon.util.MyQiNiuUtil;
import com.syretec.didon.util.UserHelp;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditDataFragment extends BaseFragment {

    EditText etditText;
    RadioButton rbMan;
    RadioButton rbWoman;
    RadioGroup radioGroup;
    View itemPhoto;
    MobileUserInfo user;
    GridView gridView;
    TextView tvPhoneNumber;
    /**
     * Edit mode copied from the intent in initView; onClick uses it to decide what to save.
     */
    int requestCode;
    GPhotoAdapter adapter;
    /**
     * Comma-separated photo URLs being built for saving. upload, the upload callbacks and
     * savePhoto all share it, and it is cleared at the start of each upload.
     */
    StringBuffer sb = new StringBuffer();

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getView(inflater, R.layout.fragment_edit_data, container);
        ButterKnife.bind(this, rootView);
        setRightTitle("确定");
        user = UserHelp.getInstance().getUserInfo();
        initView();

        return rootView;
    }

    private void initView() {
        // Without a signed-in user there is nothing to edit, so the screen closes before any
        // widget is filled.
        if (user == null) {
            finish();
            return;
        }


        requestCode = getActivity().getIntent().getExtras().getInt("code");
        switch (requestCode) {
            case 21:
                etditText.setVisibility(View.VISIBLE);
                etditText.setMaxLines(8);
                etditText.setText(user.getRealName());
                // Puts the cursor after the prefilled text.
                etditText.setSelection(etditText.getText().toString().length());
                break;
            case 22:
                radioGroup.setVisibility(View.VISIBLE);
                rbMan.setChecked(user.isMan());
                break;
            case 23:
                etditText.setVisibility(View.VISIBLE);
                etditText.setMaxLines(30);
                etditText.setText(user.getRemark());
                etditText.setSelection(etditText.getText().toString().length());
                break;

            case 24:
                itemPhoto.setVisibility(View.VISIBLE);
                adapter = new GPhotoAdapter(getActivity());
                // Caps the grid at six photos, matching the "/6" shown in tvPhoneNumber.
                adapter.setMax(6);
                adapter.setData(getPhotos());
                tvPhoneNumber.setText(getPhotos().size() + "/6");
                adapter.setDelectListener(new GPhotoAdapter.OnDelectListener() {
                    @Override
                    public void delect(BeanPhoto object) {
                        tvPhoneNumber.setText(adapter.getData().size() + "/6");
                    }
                });
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only a tap on the last grid cell opens the single-image picker with the
                        // user-image path.
                        if (position == adapter.getCount() - 1) {
                            ImageSelectUtils.getInstance().openImageSingleSelect(EditDataFragment.this, Constants.USER_IMG_INFO_PATH, true);
                        }
                    }
                });
                break;

            case 25:
                radioGroup.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected String getTitle() {
        // The title comes from the "data" bundle extra, while the mode comes from the plain "code"
        // extra.
        return getActivity().getIntent().getBundleExtra("data").getString("title");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent result = new Intent();
        switch (v.getId()) {
            case R.id.actionBarRightTv:
                switch (requestCode) {
                    case 21:
                        String name = etditText.getText().toString();

                        if (StringUtil.isEmpty(name)) {
                            toastShow("请输入名称");
                            return;
                        }
                        // Names over 10 characters are rejected; an 11-character name shows the
                        // toast and the screen stays open.
                        if (name.length() > 10) {
                            toastShow("名称不能大于10个字符");
                            return;
                        }
                        user.setRealName(etditText.getText().toString());
                        UserHelp.getInstance().updateSingleInfo("realName", etditText.getText().toString());
                        setResult(Activity.RESULT_OK, result);
                        finish();
                        break;
                    case 22:
                        break;
                    case 23:
                        // The remark is saved as entered, with no empty or length check.
                        user.setRemark(etditText.getText().toString());
                        UserHelp.getInstance().updateSingleInfo("remark", etditText.getText().toString());
                        setResult(Activity.RESULT_OK, result);
                        finish();
                        break;

                    case 24:
                        upload();
                        break;

                }

                break;
        }
    }

    private void upload() {
        // Clears the URLs from any earlier attempt, so a retry after a failure does not append
        // them twice.
        sb.delete(0, sb.toString().length());
        List<BeanPhoto> photos = adapter.getData();
        if (photos == null)
            return;
        final List<File> fileList = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            BeanPhoto bean = photos.get(i);
            // A photo with no URL is a local pick still to upload, and one with a filePath of one
            // character or less is skipped. Hosted URLs go into sb first, so [hosted a, local x,
            // hosted b] gives "a,b" before the new URL is appended.
            if (TextUtils.isEmpty(bean.url)) {
                if (bean.filePath != null && bean.filePath.length() > 1)
                    fileList.add(new File(bean.filePath));
            } else {
                if (sb.length() != 0)
                    sb.append(",");
                sb.append(bean.url);
            }
        }

        // Starts the chain at index 0; with no local files, upFile saves straight away.
        upFile(fileList, 0);

    }

    protected void upFile(final List<File> fileArray, final int index) {
        // No local files, so only the hosted URLs already in sb are saved.
        if (fileArray == null || fileArray.size() == 0) {
            savePhoto();
            return;
        }
        // This success toast is shown only after every file has uploaded.
        if (index >= fileArray.size()) {
            DialogUtils.getInstance().hideProgressDialog();
            toastShow("上传成功");
            savePhoto();
            return;
        }

        final File file = fileArray.get(index);
        // Progress uses a 1-based count, so index 1 of three files shows "(2/3)".
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在上传(" + (index+1) + "/" + fileArray.size() + ")");
        MyQiNiuUtil.uploadQiuniuForImgFile(file, new UpLoadListener() {
            @Override
            public void complete(String paramString) {

                // When isFinish is set, the result is ignored and the chain stops.
                if (isFinish) {
                    return;
                }

                if (sb.length() != 0)
                    sb.append(",");
                sb.append(paramString);
                // Calling upFile again from the callback makes the uploads strictly sequential:
                // the next file starts only after this one has returned its URL.
                upFile(fileArray, index + 1);

            }

            @Override
            public void erro() {
                if (isFinish) {
                    return;
                }

                // A failed file stops the chain without saving, so the user can confirm again.
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("上传失败");
            }
        });
    }

    private void savePhoto() {
        // Reads the stored user again rather than the field, and does nothing when no user is
        // signed in.
        MobileUserInfo mobileUserInfo = UserHelp.getInstance().getUserInfo();
        if (mobileUserInfo != null) {

            mobileUserInfo.setPhotos(sb.toString());
            UserHelp.getInstance().updateSingleInfo("photos", sb.toString());
            setResult(Activity.RESULT_OK, new Intent());
            finish();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the fragment's view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Splits the stored comma-separated URLs into BeanPhoto items; "a,b" gives two photos, and
     * null or empty gives an empty list.
     */
    public List<BeanPhoto> getPhotos() {
        List<BeanPhoto> e = new ArrayList<>();
        String url = user.getPhotos();
        if (url == null || "".equals(url)) {
            return e;
        }
        String[] urlArray = url.split(",");
        for (String str : urlArray)
            e.add(new BeanPhoto(str));

        return e;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent means the picker returned nothing, so the grid is left as it was.
        if (intent == null)//失败
            return;
        //成功
        List<String> list = intent.getStringArrayListExtra("select_result");
        if (list == null) {
            return;
        }
        for (String str : list) {
            // Picked images are added as local file paths, so upload will send them as files.
            adapter.addData(new BeanPhoto().setFilePath(str));
        }
        // Refreshes the count label; three existing photos plus one picked shows "4/6".
        tvPhoneNumber.setText(adapter.getData().size() + "/6");
        adapter.notifyDataSetChanged();
    }

}
