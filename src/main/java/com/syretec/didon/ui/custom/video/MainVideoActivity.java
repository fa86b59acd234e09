/*
 * Opens the Qupai recorder as soon as the activity is created and turns the recording into a
 * result for whoever started it. The intent extra "code" chooses what happens. With REQCODE,
 * onActivityResult returns the local video and thumbnail paths and finishes. With 103, doUpload
 * sends the thumbnail and the video through UploadUtils, and the completion callback returns their
 * URLs with msg and success. onResume closes the activity when the user comes back with nothing
 * left to upload.
 */
package com.syretec.didon.ui.custom.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.syretec.didon.domain.BeanVideo;
import com.syretec.didon.domain.RecordResult;
import com.syretec.didon.domain.UploadEntity;
import com.syretec.didon.domain.handler.UploadDoneHandler;
import com.syretec.didon.domain.handler.UploadHandler;
import com.syretec.didon.util.UploadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainVideoActivity extends Activity {
    public static final String TAG = "EditServiceFragment";

    /**
     * Extra keys under which the REQCODE branch returns the local thumbnail path and video path.
     */
    public static final String IMG_URI = "_img_uri";
    public static final String VIDEO_URI = "_video_uri";
    /**
     * Recordings waiting for upload. A non-empty list stops onResume from finishing the activity,
     * and onComplete reads only element 0.
     */
    private ArrayList<BeanVideo> mVideos = new ArrayList<>();


    /**
     * Used both as the "code" extra and as the request code, so the calling fragment's
     * onActivityResult receives REQCODE.
     */
    public static final int REQCODE = 1211;
    public static final int REQCODE_FORURL = 1212;

    private static boolean isOpenRecorder;

    /**
     * 视频到界面就跳转
     */
    private Long pageStartTm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final QupaiService qupaiService = QupaiManager.getQupaiService(this);
        // Returns without opening the recorder and without setting pageStartTm, so the null check
        // in onResume finishes the activity.
        if(qupaiService == null) {
            Toast.makeText(this, "插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
            return;
        }
        // Taken just before the record page opens; onResume measures the 500 ms window from this
        // point.
        pageStartTm = new Date().getTime();
        // Recording is requested with the caller's code: REQCODE (showVedioRecord) takes the
        // branch that returns the file paths, 103 (no code given, the RN videoRecorder) uploads.
        qupaiService.showRecordPage(MainVideoActivity.this, getIntent().getIntExtra("code", 103), false);
    }


    /**
     * The result comes back to the fragment with RESULT_OK and the IMG_URI and VIDEO_URI extras,
     * or with no result if recording was cancelled.
     */
    public static void showVedioRecord(Fragment context) {
        Intent it = new Intent(context.getActivity(), MainVideoActivity.class);
        it.putExtra("code", REQCODE);
        context.startActivityForResult(it, REQCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording stops here without finishing; the onResume that follows finds
        // mVideos empty and closes the activity.
        if (resultCode != RESULT_OK){
            return;
        }
        RecordResult result = new RecordResult(data);
        String videoPath = result.getPath();
        String imagePath = "";
        // The first thumbnail is the cover; an empty array leaves imagePath as "", and doUpload
        // then skips that video.
        if(result.getThumbnail().length > 0){
            imagePath = result.getThumbnail()[0];
        }
        // This branch sets the result and then falls through to finish() below.
        if (requestCode == REQCODE){
            Intent intent = new Intent();
            intent.putExtra(IMG_URI, imagePath);
            intent.putExtra(VIDEO_URI, videoPath);
            setResult(RESULT_OK, intent);
        }
        if (requestCode == 103){
            BeanVideo video = new BeanVideo();
            video.setImgPath(imagePath);
            video.setVideoPath(videoPath);
            mVideos.add(video);
            doUpload();
            // Finishes once the upload has set the result (onComplete).
            return;
        }
        finish();
    }
    /**
     * msg and success are shared by every upload callback; whichever callback runs last decides
     * the values sent back in onComplete.
     */
    public String msg;
    public String success;
    /**
     * Builds two UploadEntity objects per video, cover first and video second. Each success
     * handler stores the returned data as the URL on that BeanVideo, and the upload runs as one
     * batch.
     */
    private void doUpload(){
        final ArrayList<UploadEntity> uploads = new ArrayList<>();
        for (final BeanVideo v : mVideos) {
            // A video missing either path adds no entity at all, so neither its cover nor its
            // video is uploaded.
            if (!TextUtils.isEmpty(v.getVideoPath()) && !TextUtils.isEmpty(v.getImgPath())) {
                UploadEntity imgEntity = new UploadEntity("视频封面", new File(v.getImgPath()), new UploadHandler() {
                    @Override
                    public void onSuccess(String url, String type, String data) {
                        v.setImgUrl(data);
                    }
                    @Override
                    public void onFailure(String msg,String success) {
                        MainVideoActivity.this.msg = "上传视频封面" + msg;
                        MainVideoActivity.this.success=success;
                    }
                });
                uploads.add(imgEntity);
                UploadEntity videoEntity = new UploadEntity("视频", new File(v.getVideoPath()), new UploadHandler() {
                    @Override
                    public void onSuccess(String url, String type, String data) {
                        v.setVideoUrl(data);
                        // On success, msg gets the url argument and success gets the type
                        // argument; on failure the two failure strings are used instead.
                        MainVideoActivity.this.msg = "上传视频" + url;
                        MainVideoActivity.this.success=type;
                    }
                    @Override
                    public void onFailure(String msg,String success) {
                        MainVideoActivity.this.msg ="上传视频"+ msg;
                        MainVideoActivity.this.success=success;
                    }

                });
                uploads.add(videoEntity);
            }
        }
        // onComplete sends back msg, success and the URLs of the first video; a URL stays null if
        // its upload did not succeed.
        UploadUtils.upload(this, uploads, new UploadDoneHandler() {
            @Override
            public void onComplete() {
                Intent it = new Intent();
                it.putExtra("msg",msg);
                it.putExtra("success",success);
                it.putExtra("videoUrl",mVideos.get(0).getVideoUrl());
                it.putExtra("videoImgUrl",mVideos.get(0).getImgUrl());
                setResult(Activity.RESULT_OK,it);
                finish();
            }
        });


    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes within 500 ms of onCreate and keeps the activity open. A later
        // resume, such as coming back from the record page, closes it, unless a recording is being
        // uploaded. A null pageStartTm closes it at once.
        if ((pageStartTm == null || new Date().getTime() - pageStartTm > 500) && mVideos.isEmpty()) {
            this.finish();
        }
    }



}
