/*
 * Gets a picture into a file the caller names, from the gallery or the camera, optionally through
 * the system crop screen. pickImage or takePhoto stores the target path and starts the request,
 * and the host activity must forward its results to onActivityResult or handleResult. For a
 * gallery pick that copies the content into the path; then the path is reported, or a crop request
 * is started whose own result reports it. The crop flag is read when the picture arrives.
 */
package com.syretec.didon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.syretec.didon.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture into a file: from the gallery (request 21017) or the camera (21018), then, when
 * cropping is on, through the system's crop screen (21019). The screen hands its results to
 * onActivityResult/handleResult, and the callback gets the file's path.
 */
public class ImageChooser {

    public static final int REQUEST_PICK = 21017;
    public static final int REQUEST_CAMERA = 21018;
    public static final int REQUEST_CROP = 21019;

    /** Told the path of the chosen picture. */
    public interface Callback {
        void onImageChosen(String path);
    }

    private final Activity activity;
    private boolean crop;
    /**
     * Target file of the request in progress; while it is null every result is ignored, so results
     * count only after this instance's own pickImage or takePhoto.
     */
    private String outputPath;

    public ImageChooser(Activity activity) {
        this.activity = activity;
    }

    /** Makes the folder the pictures are written to. */
    public void init() {
        // Creates the folder and any parents; the return value is ignored, so an existing folder
        // is fine.
        new File(AppConfig.cacheDir).mkdirs();
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void pickImage(String outputPath) {
        this.outputPath = outputPath;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void takePhoto(String outputPath) {
        this.outputPath = outputPath;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight into the target file, so its result needs no data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Callback callback) {
        handleResult(requestCode, resultCode, data, callback);
    }

    /** Results of other requests, or not OK, are left alone. */
    public void handleResult(int requestCode, int resultCode, Intent data, Callback callback) {
        if (resultCode != Activity.RESULT_OK || outputPath == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                // A missing content URI or a failed copy ends the flow with no callback.
                if (data == null || data.getData() == null || !copy(data.getData())) {
                    return;
                }
                chosen(callback);
                break;
            case REQUEST_CAMERA:
                chosen(callback);
                break;
            case REQUEST_CROP:
                // The crop screen wrote over the same file, so the path is unchanged.
                callback.onImageChosen(outputPath);
                break;
            default:
                break;
        }
    }

    private void chosen(Callback callback) {
        if (!crop) {
            callback.onImageChosen(outputPath);
            return;
        }
        Uri file = Uri.fromFile(new File(outputPath));
        // The crop reads and writes the same file URI at a 1:1 aspect; when no app handles this
        // action, the uncropped picture is reported instead.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(file, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            callback.onImageChosen(outputPath);
        }
    }

    private boolean copy(Uri from) {
        // A null stream from the resolver makes read throw; that, like a provider's
        // SecurityException, is caught as a RuntimeException and gives false.
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[8192];
            // read gives -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w("ImageChooser", "cannot copy " + from + ": " + e.getMessage());
            return false;
        }
    }
}
