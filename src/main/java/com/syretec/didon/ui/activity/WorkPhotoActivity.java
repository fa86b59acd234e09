/*
 * Shows an order's work photos in a grid. onCreate reads orderCode, connects the adapter to a
 * shared list and requests the images with a PhotosCallback bound to photosHandler. bindPhotosJson
 * parses the JSON text with Gson, using PhotoListTypeToken for the list type, appends the items
 * and refreshes the grid.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.WorkImagesModel;
import com.syretec.didon.ui.adapter.WorkImageAdapter;
import com.syretec.didon.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看施工照片，此页面已废弃
 *
 */
@Deprecated
public class WorkPhotoActivity extends BaseActivity {
    /**
     * 订单编号
     */
    private String orderCode;

    ProgressBar loadingBar;
    private GridView photoGrid;
    /**
     * 照片列表
     */
    private WorkImageAdapter photoAdapter;
    /**
     * Shared with photoAdapter; bindPhotosJson appends to it.
     */
    private List<WorkImagesModel> photos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_photo);

        this.orderCode = getIntent().getStringExtra("orderCode");

        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        photoGrid = (GridView) findViewById(R.id.photoGrid);
        photos = new ArrayList<>();
        photoAdapter = new WorkImageAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);

        initPlaceholder();
        ApiClient.getWorkImages(orderCode, new PhotosCallback(photosHandler), this);
    }

    private void initPlaceholder() {

    }

    /**
     * Field initializers run before onCreate, so this handler already exists when onCreate passes
     * it to PhotosCallback.
     */
    private Handler photosHandler = new PhotosHandler(this);

    /**
     * Appends rather than replaces, and a JSON text that parses to null would make addAll throw.
     */
    final void bindPhotosJson(String photoJson) {

        List<WorkImagesModel> photoItems = new Gson().fromJson(photoJson, new PhotoListTypeToken(this).getType());

        photos.addAll(photoItems);
        Logger.log("size:" + photos.size());
        photoAdapter.notifyDataSetChanged();
    }

}
