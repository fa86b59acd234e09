/*
 * Shows one image full screen from the "src" extra, titled by the "image_type" extra (0 front, 1
 * back of an ID card), and lets the user delete it after a confirm dialog. On confirm, it deletes
 * that side's cache files and returns the launching intent, marked with "extra" true, as the
 * result, using a result code equal to the type.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syretec.didon.R;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.util.ConfirmDialogListener;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.ImageLoader2;
import com.syretec.didon.ui.custom.TitleBar;

import java.io.File;

/**
 * 大图页面
 *
 */
public class ImageDetailActivity extends BaseActivity implements
        View.OnClickListener, ConfirmDialogListener {

    private TitleBar titleBar;

    private ImageView imageView = null;
    private Bitmap bitmap = null;
    private int imageType;
    private String imagePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_detail);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setRightBtnOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.img);
        imagePath = getIntent().getStringExtra("src");
        // Any other type, including the default -1, leaves the title unset and makes confirming a
        // delete do nothing.
        imageType = getIntent().getIntExtra("image_type", -1);
        switch (imageType) {
            case 0:
                titleBar.setTitle(R.string.title_idcard_front);
                break;
            case 1:
                titleBar.setTitle(R.string.title_idcard_revs);
                break;
        }

        ImageLoader2.getInstance().display(imagePath, imageView);
    }

    @Override
    public void onDestroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // The right title button only asks for confirmation; the deletion itself happens
                // in confirmListener.
                DialogHelper.getInstance().showConfirm(this, getString(R.string.confirm_delete_image), null, null, null, this);
                break;
        }
    }

    @Override
    public void confirmListener(View v) {
        // Both the temporary and the final cache file of the side are removed if present.
        // Returning the intent makes data non-null for the caller, which is how
        // IdCardSettingsActivity tells a delete from a plain back press.
        switch (imageType) {
            case 0:
                File tmpImg = new File(AppConfig.cacheDir + "idcardfront_tmp_img.png");
                if (tmpImg.exists()) {
                    tmpImg.delete();
                }
                File img = new File(AppConfig.cacheDir + "idcardfrontimg.png");
                if (img.exists()) {
                    img.delete();
                }

                Intent data = getIntent();
                data.putExtra("extra", true);
                setResult(0, data);
                finish();
                break;
            case 1:
                tmpImg = new File(AppConfig.cacheDir + "idcardrevs_tmp_img.png");
                if (tmpImg.exists()) {
                    tmpImg.delete();
                }
                img = new File(AppConfig.cacheDir + "idcardrevsimg.png");
                if (img.exists()) {
                    img.delete();
                }

                data = getIntent();
                data.putExtra("extra", true);
                setResult(1, data);
                finish();
                break;
        }
    }

    /**
     * Cancelling leaves the image and the screen unchanged.
     */
    @Override
    public void cancelListener(View v) {

    }
}
