/*
 * Edits the current user's real name and gender, taken from DDApplication's user info. Gender is
 * coded as 1 for the male radio, -1 for female and 0 for neither. The name is trimmed before every
 * comparison. Each text or radio change re-checks the save button. Saving either finishes with a
 * no-changes toast or sends updateUserInfo with the new values to SaveNameCallback.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.model.UserInfoModel;

public class NameSettingActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    EditText nameInput;
    RadioGroup genderGroup;
    UserInfoModel userInfo;

    private Button saveButton;

    private boolean hasChanges(String name, int gender) {
        // True when the trimmed name or the gender code differs from the stored one. An empty name
        // counts as a change here, unlike in updateSaveButton.
        return !name.equals(userInfo.realName) || gender != userInfo.gender;
    }

    private void initViews() {
        saveButton = (Button) findViewById(R.id.title_right_button);
        // Starts disabled and is turned on only through updateSaveButton after an edit.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.name_input);
        if (!TextUtils.isEmpty(userInfo.realName)) {
            nameInput.setText(userInfo.realName);
        }

        nameInput.addTextChangedListener(new NameTextWatcher(this));

        genderGroup = (RadioGroup) findViewById(R.id.gender_group);
        // Gender 0, or any other code, leaves both radios unchecked, and that reads back as 0.
        switch (userInfo.gender) {
            case 1://男
                genderGroup.check(R.id.male_radio);
                break;
            case -1://女
                genderGroup.check(R.id.female_radio);
                break;
            default://未设置
                break;
        }

        // Attached after the initial check, so checking a radio from code above does not run
        // updateSaveButton.
        genderGroup.setOnCheckedChangeListener(this);
    }

    final void updateSaveButton() {
        String realName = nameInput.getText().toString().trim();
        int gender = 0;
        switch (genderGroup.getCheckedRadioButtonId()) {
            case R.id.male_radio:
                gender = 1;
                break;
            case R.id.female_radio:
                gender = -1;
                break;
        }

        // Example: the stored name is abc with gender 1. Typing " abc " trims to abc with the male
        // radio still on, so the button stays disabled. Switching to female enables it.
        if (TextUtils.isEmpty(realName)) {
            saveButton.setEnabled(false);
        } else if (realName.equals(userInfo.realName) && gender == userInfo.gender) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    private void saveName() {
        String realName = nameInput.getText().toString().trim();
        int gender = 0;
        switch (genderGroup.getCheckedRadioButtonId()) {
            case R.id.male_radio:
                gender = 1;
                break;
            case R.id.female_radio:
                gender = -1;
                break;
        }

        if (!hasChanges(realName, gender)) {
            ToastUtil.show(R.string.no_changeed);
            finish();
        } else {
            ApiClient.updateUserInfo(realName, String.valueOf(gender), null,
                    new SaveNameCallback(this, context, realName, gender),
                    this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateSaveButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_button:
                saveName();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_setting);
        // Must be set before initViews, which reads realName and gender from it.
        userInfo = DDApplication.getInstance().getUserInfo();
        initViews();
    }
}
