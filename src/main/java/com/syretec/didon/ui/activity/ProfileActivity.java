/*
 * Shows the current user's profile: avatar, mobile, real name, honor growth text, level icons,
 * bank card, ID number, and an approval state that drives a submit button. onCreate draws from a
 * cached user-info reply if one exists, then requests honor levels. showUserInfo renders a full
 * UserInfoModel and stores it in DDApplication. Label taps open the name, bank and ID screens with
 * request codes 1000, 4 and 5. The avatar tap starts ImageChooser. Their results come back through
 * onActivityResult and refresh the matching views.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.constant.AppConfig;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.http.api.RequestManager;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.ImageChooser;
import com.syretec.didon.util.ImageLoader2;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.model.UserInfoModel;

import java.io.File;

public class ProfileActivity extends BaseActivity implements View.OnClickListener{

    Handler handler = new ProfileHandler(this);

    ImageView avatar;
    TextView mobileText;
    TextView realNameText;
    TextView honorText;
    LinearLayout levelIcons;
    UserInfoModel userInfo;
    protected File photoFile;

    private Button submitButton;
    private TextView rejectText;

    private TextView bankText;
    private TextView idCardText;
    private ImageChooser imageChooser;

    /**
     * Maps approveStatus to the submit button and the reject text. -2 shows a disabled button plus
     * approveContent as the reason. 1 and 2 show a disabled button with fixed labels. Any code not
     * handled hides both views.
     */
    private void updateApproveStatus(int state) {
        switch (state) {
            case -2:
                submitButton.setText("审核失败");
                submitButton.setEnabled(false);
                submitButton.setVisibility(View.VISIBLE);
                rejectText.setVisibility(View.VISIBLE);
                rejectText.setText(userInfo.approveContent);
                break;

            case 0:
                // In state 0 the button is enabled only when all five bank and ID fields are
                // non-empty. If even one is missing, the button and the reject text are both
                // hidden.
                if ( TextUtils.isEmpty(userInfo.transferBankCard)
                        || TextUtils.isEmpty(userInfo.transferBankCardName)
                        || TextUtils.isEmpty(userInfo.transferBankUserName)
                        || TextUtils.isEmpty(userInfo.idCard)
                        || TextUtils.isEmpty(userInfo.idCardPhotos)) {
                    submitButton.setText("未修改");
                    submitButton.setEnabled(false);
                    submitButton.setVisibility(View.GONE);
                    rejectText.setVisibility(View.GONE);
                } else {
                    submitButton.setText("提交审核");
                    submitButton.setEnabled(true);
                    submitButton.setVisibility(View.VISIBLE);
                    rejectText.setVisibility(View.GONE);
                }
                break;
            case 1:
                submitButton.setText("审核中");
                submitButton.setEnabled(false);
                submitButton.setVisibility(View.VISIBLE);
                rejectText.setVisibility(View.GONE);
                break;
            case 2:
                submitButton.setText("已审核");
                submitButton.setEnabled(false);
                submitButton.setVisibility(View.VISIBLE);
                rejectText.setVisibility(View.GONE);
                break;
            default:
                submitButton.setText("未修改");
                submitButton.setEnabled(false);
                submitButton.setVisibility(View.GONE);
                rejectText.setVisibility(View.GONE);
                break;
        }
    }

    private void setTextOrDefault(TextView text, String value) {
        // Null or empty values show the not_set string instead of blank text.
        if (!TextUtils.isEmpty(value)) {
            text.setText(value);
        } else {
            text.setText(R.string.not_set);
        }
    }

    void showUserInfo(UserInfoModel info) {

        // The field is overwritten before the null check, so a null argument also clears userInfo.
        userInfo = info;

        if (userInfo == null) {
            ToastUtil.show(R.string.error_get_profile);
            return;
        }

        // Stored on the application object, where NameSettingActivity and onActivityResult's case
        // 1000 read it back.
        DDApplication.getInstance().setUserInfo(userInfo);

        if (userInfo.portrait != null) {
            ImageLoader2.getInstance().displayImage(userInfo.portrait, avatar);
        }

        setTextOrDefault(mobileText, userInfo.mobile);

        setTextOrDefault(realNameText, userInfo.realName);

        // growthValue holds the integral total and diffValue holds the field named growthValue.
        // The second part of the text is added only when that field is positive. userHonorary must
        // not be null here.
        String growthValue = String.valueOf(userInfo.userHonorary.integral);
        String diffValue = String.valueOf(userInfo.userHonorary.growthValue);
        String text = "";
        if (userInfo.userHonorary.growthValue > 0) {
            text = String.format("我的成长值:%s 距离下一等级还有%s成长值", growthValue, diffValue);
        } else {
            text = String.format("我的成长值:%s", growthValue);
        }

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan;
        colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_current_level));
        // The label before the first number is 6 characters long, so the first highlight starts at
        // index 6. For example, an integral of 120 colours indexes 6 to 9.
        spannableString.setSpan(colorSpan, 6, 6+growthValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (userInfo.userHonorary.growthValue > 0) {
            colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_current_level));
            // The text between the two numbers adds 9 characters, so the second number starts at
            // 15 plus the length of the first. With 120 and 35, it covers indexes 18 to 20.
            int start = 15 + growthValue.length();
            spannableString.setSpan(colorSpan, start, start + diffValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        honorText.setText(spannableString);

        showLevel(userInfo.getUserHonoraryLevel());

        updateApproveStatus(userInfo.approveStatus);

        // An unset bank card or ID number shows a fixed placeholder instead of an empty text.
        if (TextUtils.isEmpty(userInfo.transferBankCard)) {
            bankText.setText("未设置");
        } else {
            bankText.setText(userInfo.transferBankCard);
        }

        if (TextUtils.isEmpty(userInfo.idCard)) {
            idCardText.setText("未设置");
        } else {
            idCardText.setText(userInfo.idCard);
        }
    }

    private void showLevel(int grade) {
        // The icon whose index equals grade gets the current-level image, and all others get the
        // plain one. A grade outside the range of children leaves every icon plain. Every child
        // must be an ImageView.
        for (int i = 0; i < levelIcons.getChildCount(); i++) {
            ImageView v = (ImageView) levelIcons.getChildAt(i);
            if (i == grade) {
                v.setImageResource(R.drawable.icon_honor_level_current);
            } else {
                v.setImageResource(R.drawable.icon_honor_level);
            }
        }
    }

    void uploadPhoto(String path) {
        // Only the photo path is sent; name and gender are null. The callback is given the same
        // path.
        ApiClient.updateUserInfo(null, null, path,
                new HeadImageUploadCallback(this, context, path),
                this);
    }

    private void loadHonorLevels() {
        ApiClient.getHonorLevels(new HonorCallback(this, context), this);
    }

    private void loadCachedUserInfo() {
        // Reads the cached reply of the user-info request so the screen fills before any network
        // call. With no cache, nothing is drawn.
        UserInfoModel model = (UserInfoModel) RequestManager.getCache("http://api.example/api/users/myInfo", new UserInfoTypeToken2(this).getType());
        if (model != null) {
            showUserInfo(model);
        }
    }

    private void initViews() {
        avatar = (ImageView) findViewById(R.id.avatar_image);
        mobileText = (TextView) findViewById(R.id.mobile_text);
        realNameText = (TextView) findViewById(R.id.realName_text);
        honorText = (TextView) findViewById(R.id.honor_text);
        levelIcons = (LinearLayout) findViewById(R.id.level_icons);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        rejectText = (TextView) findViewById(R.id.reject_text);
        bankText = (TextView) findViewById(R.id.bank_text);
        idCardText = (TextView) findViewById(R.id.idcard_text);
    }

    final void loadApproveStatus() {
        ApiClient.getApproveStatus(new UserInfoCallback2(this, context), context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ProfileActivity", "onActivtiyResult, resultCode =" + resultCode);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 21017:
                case 21018:
                case 21019:
                    imageChooser.onActivityResult(requestCode, resultCode, data, new ImageChooseCallback(this));
                    // falls through: image results also refresh the approval state and bank card
                case 4:
                    // Cases 4 and 5 come back from the bank and ID screens started in onClick.
                    // Both only redraw from the userInfo already held, and return early when there
                    // is none.
                    if (userInfo == null) {
                        return;
                    }
                    updateApproveStatus(userInfo.approveStatus);
                    bankText.setText(userInfo.transferBankCard);
                    return;
                case 5:
                    if (userInfo == null) {
                        return;
                    }
                    updateApproveStatus(userInfo.approveStatus);
                    idCardText.setText(userInfo.idCard);
                    return;
                case 1000:
                    // After the name screen (request 1000), the whole profile is redrawn from the
                    // user info held by DDApplication.
                    showUserInfo(DDApplication.getInstance().getUserInfo());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.avatar_layout:
                // The chooser is built and configured once, with cropping on. Every pick targets
                // headimg.png in the cache directory.
                if (imageChooser == null) {
                    imageChooser = new ImageChooser(this);
                    imageChooser.init();
                    imageChooser.setCrop(true);
                }
                imageChooser.pickImage(AppConfig.CACHE_DIR + "headimg.png");
                break;
            case R.id.submit_button:
                // Only status 0 opens the confirmation dialog; taps in any other state do nothing.
                switch (userInfo.approveStatus) {
                    case 0:
                        DialogHelper.getInstance().showConfirmDialog(this, "温馨提示", "是否确定提交？", null, null, new ApproveConfirmListener(this));
                        break;
                    default:
                        break;
                }
                break;

            case R.id.visit_honor_rules:
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", "http://api.example/page/user/Members_of_honor");
                startActivity(intent);
                break;

            case R.id.realName_label:
                Intent intent2 = new Intent(this, NameSettingActivity.class);
                // With no user info loaded, the name screen gets an empty name and gender 1.
                intent2.putExtra("realName", userInfo == null ? "" : userInfo.realName);
                intent2.putExtra("gender", userInfo == null ? 1 : userInfo.gender);
                startActivityForResult(intent2, 1000);
                break;

            case R.id.bank_label:
                Intent intent3 = new Intent(this, BankSettingsActivity.class);
                startActivityForResult(intent3, 4);
                break;

            case R.id.idcard_label:
                Intent intent4 = new Intent(this, IdCardSettingsActivity.class);
                startActivityForResult(intent4, 5);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        initViews();

        // The cached info is shown first, and the honor levels are requested after it.
        loadCachedUserInfo();
        loadHonorLevels();
    }
}
