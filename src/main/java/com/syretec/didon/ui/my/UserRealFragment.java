/*
 * Shows and submits the user's real-name verification form. On creation the views are bound, the
 * four photo views are set up, and loadData fetches the stored verification record by user id.
 * showData then fills the form and sets the status banner, locking the form once the record is
 * under review or verified. Photo picks come back through onActivityResult to the photo views. The
 * button or the action bar's right title calls doSave, which checks the inputs, merges new uploads
 * with stored photo URLs and posts the record; the isAddService flag changes the button text and
 * the screen opened after a successful submit.
 */
package com.syretec.didon.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.UserAuthenticationRela;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.service.ServiceCategoryActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.AddPhotoView;
import com.qiniu.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

public class UserRealFragment extends BaseFragment {
    EditText etName;
    EditText etCardId;
    EditText etInvitationCode;
    AddPhotoView zhengJian;
    Button btnOk;
    AddPhotoView zhiPai;
    AddPhotoView cardFront;
    AddPhotoView cardBack;
    TextView itemDemo;
    TextView tips;
    TextView tipsBottom;
    /**
     * Record from the last successful fetch; it stays null until then, and doSave treats null as
     * having no stored photos.
     */
    UserAuthenticationRela userAuthenticationRela;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getView(inflater, R.layout.fragment_real, container);
        // Binding has to come first, because the init and setTips calls below use the bound
        // fields.
        ButterKnife.bind(this, rootView);
        zhengJian.init(this);
        zhiPai.init(this);
        cardFront.init(this);
        cardFront.setTips("正面照");
        cardBack.init(this);
        cardBack.setTips("反面照");
        // The right title starts as the submit action; showData clears it for statuses where
        // submitting is not offered.
        setRightTitle("提交审核");
        loadData();
        return rootView;
    }

    private void loadData() {
        // With isAddService set the button reads as a next step, since a successful submit then
        // moves on to the service category screen.
        if (bundleExtra != null && bundleExtra.getBoolean("isAddService")) {
            btnOk.setText("下一步");
        }
        DialogUtils.getInstance().showProgressDialog(getActivity(), "请稍后");
        new ApiUser().getByAuthUserId(UserHelp.getInstance().getUserId(), new HttpCallBackBean<UserAuthenticationRela>() {
            // Both callbacks do nothing once isFinish is set, so a response arriving after the
            // fragment is finished touches no views.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) {
                    return;
                }
                toastShow("网络不太给力，再试试吧");
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(HttpResponse data, UserAuthenticationRela response, int statusCode) {
                if (isFinish) {
                    return;
                }
                DialogUtils.getInstance().hideProgressDialog();
                // A null record leaves userAuthenticationRela unchanged, so the form stays empty
                // and every photo must be uploaded on submit.
                if (response == null) {
                    toastShow("获取数据失败");
                    return;
                }
                userAuthenticationRela = response;
                showData();
            }
        });
    }

    private void showData() {
        if (userAuthenticationRela == null) {
            return;
        }
        // The invite code is filled even for an unverified user, before the status check below can
        // return.
        String code = userAuthenticationRela.getInviteCode();
        if (code != null) {
            etInvitationCode.setText(code);
        }
        // An explicit status "0" stops here, leaving the name, ID number and photos blank; a null
        // status does not match and falls through to fill them.
        if ("0".equals(userAuthenticationRela.getAuthStatus())) {
            tips.setText("未认证");
            tips.setBackgroundColor(0xff94939b);
            setRightTitle("");
            return;
        }
        etName.setText(userAuthenticationRela.getTrueName());
        etCardId.setText(userAuthenticationRela.getIdCard());
        cardFront.setImageByUrl(userAuthenticationRela.getIdCardFront());
        cardBack.setImageByUrl(userAuthenticationRela.getIdCardOpposite());
        zhiPai.setImageByUrl(userAuthenticationRela.getCertificateWithHand());
        zhengJian.setImageByUrl(userAuthenticationRela.getCertificatePhoto());
        // A null or empty status becomes "0" here, so the switch's "0" branch only runs for that
        // case, because an explicit "0" already returned above.
        if (StringUtils.isNullOrEmpty(userAuthenticationRela.getAuthStatus())) {
            userAuthenticationRela.setAuthStatus("0");
        }
        // Any status other than these four leaves the banner and the button as they were.
        switch (userAuthenticationRela.getAuthStatus()){
            // A rejected record keeps the form editable and appends the server's reason to the
            // banner text.
            case "-1":
                //审核不通过
                tips.setText("审核不通过:" + userAuthenticationRela.getAuthReason());
                tips.setBackgroundColor(0xfff63854);
                btnOk.setText("重新提交");
                break;
            case "0":
                //未认证
                tips.setText("未认证");
                tips.setBackgroundColor(0xff94939b);
                setRightTitle("");
                break;
            case "1":
                //审核中
                tips.setText("审核中：3个工作内审核完成");
                tips.setBackgroundColor(0xfffcb400);
                // Under review and verified both lock the form through setEnabled, which hides
                // btnOk and so makes doSave return early.
                setEnabled();
                setRightTitle("");
                break;
            case "2":
                //已认证
                tips.setText("已认证");
                setRightTitle("");
                setEnabled();
                break;
        }
    }

    /**
     * Disables every input and photo view and hides the submit button and the bottom tips; within
     * this class it is only called, never reversed.
     */
    private void setEnabled() {
        btnOk.setVisibility(View.GONE);
        tipsBottom.setVisibility(View.GONE);
        etName.setEnabled(false);
        etCardId.setEnabled(false);
        etInvitationCode.setEnabled(false);
        cardFront.setEnabled(false);
        cardBack.setEnabled(false);
        zhiPai.setEnabled(false);
        zhengJian.setEnabled(false);
    }

    @Override
    protected String getTitle() {
        return "实名认证";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not passed on, so every photo view receives each result with its
        // resultCode and data.
        zhengJian.onActivityResult(resultCode, data);
        zhiPai.onActivityResult(resultCode, data);
        cardFront.onActivityResult(resultCode, data);
        cardBack.onActivityResult(resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The button and the action bar's right title share one path into doSave.
        switch (v.getId()) {
            case R.id.btnOk:
            case R.id.actionBarRightTv:
                doSave();
                break;
            case R.id.itemDemo:
                startFragment(FragmentBuilde.UserRealDemoFragmentId);
                break;
        }
    }

    private void doSave() {
        // A hidden button means showData locked the form, so this check also blocks the
        // right-title path for records under review or verified.
        if (btnOk.getVisibility() == View.GONE) {
            return;
        }
        String name = etName.getText().toString();
        // Only minimum lengths are checked: a name needs at least 2 characters, an ID number at
        // least 18 and an invite code at least 11. Longer input passes.
        if (name.length() < 2) {
            toastShow("请输入您的真实姓名");
            return;
        }
        String cardId = etCardId.getText().toString();
        if (cardId.length() < 18) {
            toastShow("请输入正确的身份证号码");
            return;
        }
        String inviteCode = etInvitationCode.getText().toString();
        if (inviteCode.length() < 11) {
            toastShow("请输入正确的邀请码");
            return;
        }
        String certificatePhoto;
        // With no stored certificate photo, a fresh upload is required. Otherwise a new upload URL
        // wins, and the stored URL is sent when getUpPhotoUrl returns null.
        if (userAuthenticationRela == null || userAuthenticationRela.getCertificatePhoto() == null) {
            if (!zhengJian.isUpOk()) {
                toastShow("请上传服务者证件照");
                return;
            }
            certificatePhoto = zhengJian.getUpPhotoUrl();
        } else {
            certificatePhoto = zhengJian.getUpPhotoUrl() != null ? zhengJian.getUpPhotoUrl() : userAuthenticationRela.getCertificatePhoto();
        }

        String certificateWithHand;
        if (userAuthenticationRela == null || userAuthenticationRela.getCertificateWithHand() == null) {
            if (!zhiPai.isUpOk()) {
                toastShow("请上传手持身份证自拍照");
                return;
            }
            certificateWithHand = zhiPai.getUpPhotoUrl();
        } else {
            certificateWithHand = zhiPai.getUpPhotoUrl() != null ? zhiPai.getUpPhotoUrl() : userAuthenticationRela.getCertificateWithHand();
        }

        String idCardFront;
        String idCardOpposite;
        // The ID card sides are checked as a pair. If either stored URL is missing, both cardFront
        // and cardBack must report isUpOk, even the side that has a stored URL.
        if (userAuthenticationRela == null || userAuthenticationRela.getIdCardFront() == null || userAuthenticationRela.getIdCardOpposite() == null) {
            if (!cardFront.isUpOk() || !cardBack.isUpOk()) {
                toastShow("请上传身份证照");
                return;
            }
            idCardFront = cardFront.getUpPhotoUrl();
            idCardOpposite = cardBack.getUpPhotoUrl();
        } else {
            // Example: the stored front and back are present and the user replaces only the back.
            // If cardFront.getUpPhotoUrl() returns null, the stored front URL is sent together
            // with the new back URL.
            idCardFront = cardFront.getUpPhotoUrl() != null ? cardFront.getUpPhotoUrl() : userAuthenticationRela.getIdCardFront();
            idCardOpposite = cardBack.getUpPhotoUrl() != null ? cardBack.getUpPhotoUrl() : userAuthenticationRela.getIdCardOpposite();
        }
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在提交中，请稍后");
        new ApiUser().userAuthSave(UserHelp.getInstance().getUserId(), name, cardId, inviteCode, certificatePhoto, certificateWithHand, idCardFront, idCardOpposite, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) {
                    return;
                }
                toastShow("网络不太给力，再试试吧");
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (isFinish) {
                    return;
                }
                DialogUtils.getInstance().hideProgressDialog();
                // A null response hides the dialog but shows no message.
                if (response == null) {
                    return;
                }
                if (response.success) {
                    toastShow("已提交审核，3个工作日内完成审核");
                    // The form is finished first, and with isAddService the service category
                    // screen is then started in its place.
                    finish();
                    if (bundleExtra != null && bundleExtra.getBoolean("isAddService")) {
                        startActivity(ServiceCategoryActivity.class);
                    }

                } else {
                    // On a rejected submit the server's msg is shown, and the form stays open for
                    // another try.
                    toastShow(response.msg);
                }
            }
        });
    }

}
