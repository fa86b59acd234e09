/*
 * Uploads a list of files one at a time, in list order, with a progress dialog for each file. Each
 * file's result goes to that entity's own handler, and the overall handler's onComplete runs once,
 * after the last file succeeds.
 */
package com.syretec.didon.util;

import android.app.Activity;

import com.syretec.didon.domain.UploadEntity;
import com.syretec.didon.domain.handler.UploadDoneHandler;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import java.util.List;

public class UploadUtils {
    public static void upload(final Activity activity, final List<UploadEntity> list, final UploadDoneHandler handler) {
        uploadEntitys(activity, list, 0, handler);
    }

    private static void uploadEntitys(final Activity activity, final List<UploadEntity> list, final int index, final UploadDoneHandler handler) {
        // An empty list fails this check at index 0 and goes straight to onComplete, with no
        // dialog and no upload.
        if (index < list.size()) {
            final UploadEntity entity = list.get(index);
            DialogUtils.getInstance().showProgressDialog(activity, String.format("正在上传(%s)", entity.getTip()));
            MyQiNiuUtil.uploadQiuniuForFile(entity.getFile(), new UpLoadListener() {
                @Override
                public void complete(String key) {
                    DialogUtils.getInstance().hideProgressDialog();
                    entity.getHandler().onSuccess("成功", "1", key);
                    // The next upload starts only from this success callback, so uploads never
                    // overlap and the index moves forward one step each time.
                    uploadEntitys(activity, list, index + 1, handler);
                }

                @Override
                public void erro() {
                    DialogUtils.getInstance().hideProgressDialog();
                    // There is no recursive call here, so a failure ends the chain: the entities
                    // after it are not uploaded and onComplete is not called.
                    entity.getHandler().onFailure("失败", "0");
                }
            });
        } else {
            handler.onComplete();
        }
    }
}
