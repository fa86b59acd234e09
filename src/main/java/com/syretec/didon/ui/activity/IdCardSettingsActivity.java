/*
 * Lets the user enter an ID card number and a front and a back photo of the card, then sends them
 * as a profile change. Stored photos from the user info are shown first. Tapping a slot either
 * opens ImageDetailActivity for a loaded photo or takes a new photo into a fixed cache file. On
 * submit, new local photos are uploaded one at a time through ImageUploader, which is given the
 * SubmitHandler, and submitIdCard builds the ModifyUserReq. A user whose approveStatus is 1 gets a
 * read-only form.
 */
package com.syretec.didon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.config.ApiUrls;
import com.syretec.didon.net.ImageUploader;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.IdCardValidator;
import com.syretec.didon.util.ImageChooser;
import com.syretec.didon.util.ImageLoader2;
import com.syretec.didon.util.Logger;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.model.ModifyUserReq;
import com.syretec.didon.model.UserInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上传客户身份证照片、身份证号码，用户完善个人信息
 *
 */
@SuppressLint("NewApi")
public class IdCardSettingsActivity extends BaseActivity implements View.OnClickListener {

    private TextView submitButton = null;
    EditText idCardEdit = null;
    ImageView frontImageView = null;
    ImageView revsImageView = null;

    /**
     * Slot codes shared by these two fields: 0 front, 1 back, -1 before any tap or upload.
     */
    int pendingImageType = -1;
    int uploadingImageType = -1;

    private ImageChooser photoPicker;

    /**
     * Stored photo paths from the user info, split on commas, with index 0 the front and index 1
     * the back.
     */
    private List<String> idCardPhotos = new ArrayList<String>();

    private String frontImageUrl;
    private String revsImageUrl;
    /**
     * True once a slot shows a photo; it decides whether a tap views the photo or takes a new one,
     * and both must be true to submit.
     */
    boolean frontLoaded, revsLoaded;
    File frontImageFile, revsImageFile;
    /**
     * When non-empty, these take priority over the stored paths both when viewing and when
     * submitting.
     */
    String frontUploadPath, revsUploadPath;
    UserInfoModel userInfo;

    private Handler handler = new SubmitHandler(this);

    /**
     * Reads the number from the edit box and includes it only when it differs from the stored one.
     * idCardPhotos is always sent as "front,back", each side taking the given path when non-empty
     * and otherwise the stored entry. For example, a new front "f.jpg" with an empty back gives
     * "f.jpg," followed by the stored back. When either path is empty, idCardPhotos must hold two
     * entries or get throws.
     */
    void submitIdCard(String idCard, String idCardFrontImage, String idCardBackImage) {
        ModifyUserReq req = new ModifyUserReq();
        String IdCard = idCardEdit.getText().toString();
        if (!IdCard.equals(userInfo.idCard)) {
            req.idCard = IdCard;
        }
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(idCardFrontImage)) {
            sb.append(idCardFrontImage);
        } else {
            sb.append(idCardPhotos.get(0));
        }
        sb.append(",");
        if (!TextUtils.isEmpty(idCardBackImage)) {
            sb.append(idCardBackImage);
        } else {
            sb.append(idCardPhotos.get(1));
        }
        req.idCardPhotos = sb.toString();
        ApiClient.modifyUser(req, new ModifyUserCallback(this, context, IdCard, req), context);
    }

    final void uploadImage(String path) {
        ImageUploader.of(this, handler).upload(path, "image/jpeg");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idcardinfo);
        userInfo = DDApplication.getInstance().getUserInfo();

        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        idCardEdit = (EditText) findViewById(R.id.idcard_edit);
        idCardEdit.setText(userInfo.idCard);

        frontImageView = (ImageView) findViewById(R.id.front_image);
        frontImageView.setOnClickListener(this);
        revsImageView = (ImageView) findViewById(R.id.revs_image);
        revsImageView.setOnClickListener(this);

        // Arrays.asList gives a fixed-size list backed by the split array; without stored photos
        // the empty ArrayList stays.
        if (!TextUtils.isEmpty(userInfo.idCardPhotos)) {
            idCardPhotos = Arrays.asList(userInfo.idCardPhotos.split(","));
            showSavedPhotos();
        }

        photoPicker = new ImageChooser(this);
        photoPicker.init();

        // Status 1 hides submit and disables both photos and the number, so none of the click
        // paths below can run.
        if (userInfo.approveStatus == 1) {
            submitButton.setVisibility(View.GONE);
            frontImageView.setEnabled(false);
            revsImageView.setEnabled(false);
            idCardEdit.setEnabled(false);
        } else {
            DeviceUtil.showKeyboard(this, idCardEdit);
        }
    }

    /**
     * The first stored path goes to the front view and the second to the back view, each prefixed
     * with the API base URL and marked loaded; later entries are ignored.
     */
    private void showSavedPhotos() {
        if (null == idCardPhotos || idCardPhotos.isEmpty()) {
            return;
        }
        for (int i = 0; i < idCardPhotos.size(); i++) {
            String photo = idCardPhotos.get(i);
            if (i == 0) {
                frontImageUrl = ApiUrls.getBaseUrl() + photo;
                ImageLoader2.getInstance().display(frontImageUrl, frontImageView);
                frontLoaded = true;
            } else if (1 == i) {
                revsImageUrl = ApiUrls.getBaseUrl() + photo;
                ImageLoader2.getInstance().display(revsImageUrl, revsImageView);
                revsLoaded = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {    //重拍或查看大图后回调
        // Codes 0 and 1 come from ImageDetailActivity. It returns an intent only after a confirmed
        // delete, so non-null data resets the slot to the placeholder and the next tap takes a new
        // photo.
        if (0 == requestCode) {
            if (null != data) {
                frontLoaded = false;
                Logger.log("del front img");
                frontImageView.setImageResource(R.drawable.idcard_photo);
            }
        } else if (1 == requestCode) {
            if (null != data) {
                revsLoaded = false;
                Logger.log("del revs img");
                revsImageView.setImageResource(R.drawable.idcard_photo);
            }
        }

        // Every result, including camera results, also goes to the photo picker, which reports
        // back through PhotoResultCallback.
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoResultCallback(this));

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_image:
                pendingImageType = 0;
                if (frontLoaded) {
                    // Shows the new upload if there is one, otherwise the stored server URL; the
                    // request code equals the slot.
                    String imgPath = TextUtils.isEmpty(frontUploadPath) ? frontImageUrl : frontUploadPath;
                    Intent intent = new Intent(this, ImageDetailActivity.class);
                    intent.putExtra("image_type", 0);
                    intent.putExtra("src", imgPath);
                    startActivityForResult(intent, 0);
                } else {
                    // The camera writes to the same fixed cache file that the submit branch checks
                    // for.
                    photoPicker.takePhoto(AppConfig.cacheDir + "idcardfrontimg.png");
                }
                break;
            case R.id.revs_image:
                pendingImageType = 1;
                if (revsLoaded) {
                    String imgPath = TextUtils.isEmpty(revsUploadPath) ? revsImageUrl : revsUploadPath;
                    Intent intent = new Intent(this, ImageDetailActivity.class);
                    intent.putExtra("image_type", 1);
                    intent.putExtra("src", imgPath);
                    startActivityForResult(intent, 1);
                } else {
                    photoPicker.takePhoto(AppConfig.cacheDir + "idcardrevsimg.png");
                }
                break;
            case R.id.submit:
                String idCard = idCardEdit.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.show(getString(R.string.enter_idcard));
                } else {
                    // Asterisks become 'x' before validation; a non-empty message means the number
                    // failed.
                    String message = IdCardValidator.validate(idCard.replace("*", "x"));
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(message);
                    } else if (frontLoaded && revsLoaded) {
                        DialogHelper.getInstance().showProgress(context, getString(R.string.submitting_idcard_info));
                        // Only one upload starts per tap: the front goes first if its cache file
                        // exists and it has an upload path, otherwise the back under the same
                        // test.
                        if (new File(AppConfig.cacheDir + "idcardfrontimg.png").exists() && !TextUtils.isEmpty(frontUploadPath)) {   //为新上传的身份证正面照，先上传
                            uploadingImageType = 0;
                            uploadImage(AppConfig.cacheDir + "idcardfrontimg.png");
                        } else if (new File(AppConfig.cacheDir + "idcardrevsimg.png").exists() && !TextUtils.isEmpty(revsUploadPath)) { //身份证反面照
                            uploadingImageType = 1;
                            uploadImage(AppConfig.cacheDir + "idcardrevsimg.png");
                        } else {
                            if (!idCard.equals(userInfo.idCard)) {
                                submitIdCard(idCardEdit.getText().toString(), frontUploadPath, revsUploadPath);
                            } else {
                                DialogHelper.getInstance().dismiss();
                                ToastUtil.show(context.getString(R.string.info_not_changed));
                                finish();
                            }
                        }
                    } else {
                        ToastUtil.show(getString(R.string.no_photo_yet));
                    }
                }
                break;
        }
    }
}
