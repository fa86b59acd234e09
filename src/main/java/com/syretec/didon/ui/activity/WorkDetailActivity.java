/*
 * Shows the work details of one order: the worker's start address, the route's destination, work
 * time, mileage and the work photos. onCreate reads the OrderModel passed under "OrderContent",
 * wires the views, creates two reverse geocoders, geocodes the worker's stored position and
 * requests the photos and the work path from ApiClient. The results are applied by bindImages and
 * bindWorkPath, which are package-visible and not called inside this class. Tapping a photo opens
 * ImagePagerActivity over the whole photo list, and onDestroy releases both geocoders.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.OrderModel;
import com.syretec.didon.model.WorkImagesModel;
import com.syretec.didon.model.WorkPathModel;
import com.syretec.didon.ui.adapter.WorkImageAdapter;
import com.syretec.didon.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工流程查看
 *
 */
public class WorkDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 从上个页面传过来的订单实体
     */
    private OrderModel order;
    /**
     * 工人位置反查
     */
    private GeoCoder staffGeoCoder;
    /**
     * 工人位置
     */
    private LatLng staffLatLng;
    /**
     * 工作路径终点位置反查
     */
    private GeoCoder endGeoCoder;
    /**
     * 工作路径终点位置
     */
    private LatLng endLatLng;

    ProgressBar loadingBar;
    /**
     * 占位图
     */
    private ImageView emptyImageView;
    /**
     * 施工照片列表
     */
    private GridView photoGrid;
    private TextView photoCountText;
    private WorkImageAdapter photoAdapter;
    private List<WorkImagesModel> images;
    /**
     * 工时
     */
    private TextView workTimeText;
    /**
     * 里程
     */
    private TextView mileageText;
    /**
     * 出发地址
     */
    private TextView startAddressText;
    /**
     * 出发地址细节
     */
    private TextView startDetailText;
    /**
     * 目的地地址
     */
    private TextView endAddressText;
    /**
     * 目的地址细节
     */
    private TextView endDetailText;
    /**
     * 订单状态图标
     */
    private ImageView orderStateIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_work_detail);

        // initViews, locateStaff and both loads read fields of order without a null check, so the
        // starting intent must carry this extra.
        this.order = (OrderModel) getIntent().getSerializableExtra("OrderContent");
        // initViews must run before initGeoCoders, because each GeoResultListener is built with
        // the address TextViews; in the other order the listeners would hold null views.
        initViews();
        initGeoCoders();
        // locateStaff depends on staffGeoCoder, so it can only run after initGeoCoders.
        locateStaff();
        loadWorkImages();
        loadWorkPath();
    }

    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyImageView = (ImageView) findViewById(R.id.emptyImageView);

        photoCountText = (TextView) findViewById(R.id.photoCountText);
        // The count reads "(0)" until bindImages receives a non-empty list.
        photoCountText.setText("工作照片" + "(0)");
        photoGrid = (GridView) findViewById(R.id.photoGrid);
        // This list is shared with photoAdapter: bindImages appends to it, and onItemClick reads
        // it to build the pager's URL list.
        images = new ArrayList<>();
        photoAdapter = new WorkImageAdapter(this, images);
        photoGrid.setAdapter(photoAdapter);
        Logger.log("num:" + photoGrid.getNumColumns());
        photoGrid.setOnItemClickListener(this);

        workTimeText = (TextView) findViewById(R.id.workTimeText);
        mileageText = (TextView) findViewById(R.id.mileageText);
        startAddressText = (TextView) findViewById(R.id.from_addr);
        startDetailText = (TextView) findViewById(R.id.from_addr_detail);
        endAddressText = (TextView) findViewById(R.id.to_addr);
        endDetailText = (TextView) findViewById(R.id.to_addr_detail);

        orderStateIcon = (ImageView) findViewById(R.id.orderStateIcon);
        // Any of these three state codes switches the icon to the abnormal drawable; for every
        // other state the icon from the layout stays.
        if (order.orderState == 17 || order.orderState == 16 || order.orderState == 23) {
            orderStateIcon.setImageResource(R.drawable.orderstate_abnormal);
        }
    }

    /**
     * The answer arrives later, through the listener that initGeoCoders attached, and is written
     * into the start address fields.
     */
    private void locateStaff() {
        Logger.log("startGeoCoder:" + staffGeoCoder.toString());
        staffLatLng = new LatLng(order.staffLat, order.staffLon);
        staffGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(staffLatLng));
    }

    /**
     * Each geocoder has its own listener and its own pair of TextViews, so staff results fill the
     * start fields and path-end results fill the destination fields.
     */
    private void initGeoCoders() {
        //工人位置地址反查
        staffGeoCoder = GeoCoder.newInstance();
        staffGeoCoder.setOnGetGeoCodeResultListener(new GeoResultListener(this, startAddressText, startDetailText));
        //工作路径终点地址反查
        endGeoCoder = GeoCoder.newInstance();
        endGeoCoder.setOnGetGeoCodeResultListener(new GeoResultListener(this, endAddressText, endDetailText));
    }

    private void loadWorkImages() {
        // The callback holds this activity; the activity itself is also passed as the last
        // argument.
        ApiClient.getWorkImages(order.orderCode, new WorkImagesCallback(this), this);
    }

    private void loadWorkPath() {
        ApiClient.getWorkPath(order.orderCode, new WorkPathCallback(this), this);
    }

    /**
     * Expects a non-null list. An empty list only reveals the placeholder image and leaves the
     * count at "(0)". Otherwise the items are appended to the shared list, so a second call would
     * add duplicates; with 3 images the label becomes 工作照片(3), using the adapter's count after the
     * notify.
     */
    void bindImages(List<WorkImagesModel> workImagesList) {
        if (workImagesList.size() <= 0) {
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            images.addAll(workImagesList);
            photoAdapter.notifyDataSetChanged();

            photoCountText.setText("工作照片" + "(" + photoAdapter.getCount() + ")");
        }
    }

    /**
     * calculate must be non-null. Work time is shown as given, and mileage gets a "km" suffix,
     * e.g. 12.5 becomes "12.5km". A null or empty path leaves the destination fields untouched.
     */
    void bindWorkPath(WorkPathModel workPathModel) {
        workTimeText.setText(workPathModel.calculate.workTime);
        mileageText.setText(workPathModel.calculate.workMileage + "km");
        if (workPathModel.workPath != null && workPathModel.workPath.size() > 0) {
            Logger.log("endGeoCoder:" + endGeoCoder.toString());
            // Only the last point is geocoded; with 5 points that is index 4.
            endLatLng = new LatLng(workPathModel.workPath.get(workPathModel.workPath.size() - 1).latitude, workPathModel.workPath.get(workPathModel.workPath.size() - 1).longitude);
            endGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(endLatLng));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL list follows the images list order, and the tapped grid position is passed
        // unchanged as the pager's start index.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (WorkImagesModel image : images) {
            imageUrls.add(image.image);
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_ids", imageUrls);
        intent.putExtra("position", position);
        startActivity(intent);
        // Replaces the default transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Both geocoders were created in initGeoCoders during onCreate, so they are released here
        // before the base class tears down.
        staffGeoCoder.destroy();
        endGeoCoder.destroy();
        super.onDestroy();
    }
}
