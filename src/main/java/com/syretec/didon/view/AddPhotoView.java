/*
 * A frame view that lets the user pick one image, shows it, uploads it, and exposes the upload
 * result. A host first calls init with its Activity or Fragment. Tapping while the add placeholder
 * is visible opens the single-image selector through that host. The host must then pass its result
 * to onActivityResult, which shows the chosen file and uploads it as a bitmap. Once an image is
 * shown, tapping opens PhotoActivity with the last set url. The delete control clears the
 * selection and upload result and shows the placeholder again.
 */
package com.syretec.didon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;
import com.syretec.didon.app.Constants;
import com.syretec.didon.ui.web.PhotoActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageFactory;
import com.syretec.didon.util.ImageSelectUtils;
import com.syretec.didon.util.MyQiNiuUtil;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AddPhotoView extends FrameLayout implements View.OnClickListener

{
    public static final String TAG = "AddPhotoView";

    private View add;
    private ImageView image;
    private View del;
    private TextView textView;
    private String selectPhoto;
    /**
     * Value handed back by a successful upload; null until then and after doDel or a failed
     * upload.
     */
    private String upPhotoUrl;
    private Activity activity;
    private Fragment fragment;

    public AddPhotoView(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);
        initView();
    }

    public AddPhotoView(Context context)
    {

        super(context);
        initView();
    }

    public AddPhotoView(Context context, AttributeSet attrs)
    {

        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout straight into this view. Both the delete control and the whole view are
     * routed to onClick.
     */
    void initView()
    {
        inflate(getContext(), R.layout.view_add_phone, this);
        add = findViewById(R.id.idAdd);
        textView = (TextView) findViewById(R.id.idText);
        image = (ImageView) findViewById(R.id.idImage);
        del = findViewById(R.id.idX);
        del.setOnClickListener(this);
        setOnClickListener(this);
    }

    ////////////////////////////////////////////////////////////// property 属性

    public void setTips(String tips)
    {
        textView.setText(tips);
    }

    public void init(Activity activity)
    {

        this.activity = activity;
    }

    public void init(Fragment fragment)
    {

        this.fragment = fragment;
    }

    public ImageView getImageView()
    {

        return image;
    }

    public void setImageByUrl(String url)
    {

        setImageByPath(url);
    }


    public void setImageByFile(File file)
    {

        setImageByPath("file://" + file.getAbsolutePath());
    }

    /**
     * Last address passed to setImageByPath; doSeePhoto opens the full-screen viewer with it.
     */
    private String url;

    public void setImageByPath(String url)
    {
        this.url = url;
        // Hiding the placeholder also switches later taps from picking to viewing, because onClick
        // tests its visibility.
        add.setVisibility(View.GONE);
        Glide.with(getContext()).load(url).error(R.drawable.icon_default).into(image);
    }


    /////////////////////////////////////////////////////////////// on click listener 事件方法

    @Override
    public void onClick(View v)
    {
        // The delete control is checked first so its tap never falls through to picking or
        // viewing.
        if (v.getId() == R.id.idX)
        {

            doDel();
            return;
        }
        if (add.getVisibility() == VISIBLE)
        {
            isAdd = true;
            if (activity != null) doAddPhoto(activity, true);
            if (fragment != null) doAddPhoto(fragment, true);
        } else
        {

            doSeePhoto(url);
        }

    }

    private void doSeePhoto(String url)
    {
        Intent intent = new Intent(getContext(), PhotoActivity.class);
        intent.putExtra(PhotoActivity.IMAGE_URL, url);
        getContext().startActivity(intent);
    }

    /////////////////////////////////////////////////////////////////// other method 功能方法

    public void doDel()
    {

        selectPhoto = null;
        upPhotoUrl = null;
        // Only the placeholder and the two fields are reset; image and url keep their last values.
        add.setVisibility(VISIBLE);
    }

    public boolean isUpOk()
    {
        // TextUtils.isEmpty treats null and "" alike, so both mean not uploaded.
        return !TextUtils.isEmpty(upPhotoUrl);
    }

    public void doAddPhoto(Activity activity, boolean isCrop)
    {
        ImageSelectUtils.getInstance().openImageSingleSelect(activity, Constants.USER_IMG_INFO_PATH, isCrop);
    }

    public void doAddPhoto(Fragment fragment, boolean isCrop)
    {
        ImageSelectUtils.getInstance().openImageSingleSelect(fragment, Constants.USER_IMG_INFO_PATH, isCrop);
    }

    public String getSelectPhoto()
    {
        return selectPhoto;
    }

    public String getUpPhotoUrl()
    {
        return upPhotoUrl;
    }

    /**
     * Set only when this view opens the selector and cleared on the next onActivityResult. A host
     * can therefore forward a result to several of these views and only the one that asked reacts.
     */
    boolean isAdd;

    public void onActivityResult(int requestCode, Intent data)
    {
        // The flag is cleared before the null checks, so a cancelled pick with null data does not
        // leave it set.
        if (!isAdd) return;
        isAdd = false;
        if (data == null) return;
        List<String> list = data.getStringArrayListExtra("select_result");
        if (list == null) return;

        // 提起选择的结果
        Iterator<String> iterator = list.iterator();
        // Only the last element is kept: for ["a", "b"], selectPhoto ends as "b". An empty list
        // leaves the previous value in place.
        while (iterator.hasNext())
        {
            selectPhoto = iterator.next();
        }
        this.setImageByPath("file://" + selectPhoto);
        // 上传结果
        upFile(ImageFactory.getBitmap(selectPhoto));
    }

    protected void upFile(Bitmap bitmap)
    {

        // The progress dialog stays up until one of the two upload callbacks hides it.
        DialogUtils.getInstance().showProgressDialog(getContext(), "正在上传中，请稍后");
        MyQiNiuUtil.uploadQiuniu(bitmap, new UpLoadListener() {
            @Override
            public void complete(String s) {
                // Returns early if the view has no context any more, before any toast or field
                // change.
                if (getContext() == null) return;
                upPhotoUrl = s;
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getContext(), "上传成功",0).show();
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void erro() {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "上传失败",0).show();
                DialogUtils.getInstance().hideProgressDialog();
                // On failure, doDel clears the selection, so isUpOk is false and the placeholder
                // shows again.
                doDel();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled)
    {

        // Only the delete control's visibility changes. super is not called, so the view itself
        // stays enabled and clickable.
        del.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
