package com.syretec.didon.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.syretec.didon.R;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.net.ImageUploader;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.ToastUtil;

import java.io.File;

/**
 * The ID card photos' uploads, one at a time: an uploaded side takes the server's path in place of
 * its local file; when none is left to upload, the ID card is submitted.
 */
class SubmitHandler extends Handler {

	private final IdCardSettingsActivity activity;

	SubmitHandler(IdCardSettingsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != ImageUploader.UPLOAD_OK) {
			DialogHelper.getInstance().dismiss();
			ToastUtil.show(activity.getString(R.string.upload_failed) + (msg.obj == null ? "" : ": " + msg.obj));
			return;
		}
		File back = new File(AppConfig.cacheDir + "idcardrevsimg.png");
		if (activity.uploadingImageType == 0) {
			activity.frontUploadPath = (String) msg.obj;
			new File(AppConfig.cacheDir + "idcardfrontimg.png").delete();
		} else {
			activity.revsUploadPath = (String) msg.obj;
			back.delete();
		}
		if (back.exists() && !TextUtils.isEmpty(activity.revsUploadPath)) {
			activity.uploadingImageType = 1;
			activity.uploadImage(back.getPath());
		} else {
			activity.submitIdCard(activity.idCardEdit.getText().toString(), activity.frontUploadPath,
					activity.revsUploadPath);
		}
	}
}
