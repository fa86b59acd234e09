/*
 * Shows one goods package's cover image, name and price, plus the first item's intro, all parsed
 * from a JSON string passed in the "data" extra. starter puts that string into the intent.
 * onCreate sets the layout, binds the header views through the view binder and then runs fillData,
 * which parses the string and fills the views.
 */
package com.syretec.didon.ui.ms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syretec.didon.R;
import com.syretec.didon.adapter.DetailsImageAdapter;
import com.syretec.didon.domain.GoodsPackage;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentInfoActivity extends BaseActivity {
    ImageView ivProduct;
    TextView tvName;
    TextView tvPrice;
    TextView tvIntro;
    private DetailsImageAdapter mAdapter;
    private List<String> mData=new ArrayList<>();
    View viewHeader;
    public static void starter(Context context, String data){
        Intent intent=new Intent(context,EquipmentInfoActivity.class);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_info);
        // Binding must come after setContentView and before fillData, which writes into these
        // fields.
        ButterKnife.bind(this);
        setTitle("商品详情");
        fillData();
    }

    private void initView() {
        mAdapter = new DetailsImageAdapter(R.layout.detail_image_item, mData);
        viewHeader=LayoutInflater.from(this).inflate(R.layout.equipment_info_header,null,false);
        ivProduct=viewHeader.findViewById(R.id.ivProduct);
        tvName=viewHeader.findViewById(R.id.tvName);
        tvPrice=viewHeader.findViewById(R.id.tvPrice);
        tvIntro=viewHeader.findViewById(R.id.tvIntro);
        mAdapter.addHeaderView(viewHeader);

    }
    private void fillData() {
        String data=getIntent().getStringExtra("data");
        GoodsPackage.GoodsPackageBean goodsPackageBean =null;
        List<GoodsPackage.GoodsListBean> goodsListBeanList=null;
        try {
            // Expected shape: entities.goodsPackge holds the fields goodspackge and goodsList,
            // each itself a JSON string that JsonUtil turns into beans. If a key is missing, the
            // JSONException is caught and printed, and any bean not reached stays null.
            JSONObject object=new JSONObject(data);
            JSONObject jsonObject=object.getJSONObject("entities").getJSONObject("goodsPackge");
            String goodspackge=jsonObject.getString("goodspackge");
            goodsPackageBean= JsonUtil.getBean(goodspackge,GoodsPackage.GoodsPackageBean.class);
            String goodsList=jsonObject.getString("goodsList");
            goodsListBeanList=JsonUtil.getBeanList(goodsList,GoodsPackage.GoodsListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each part is filled only when it was parsed, so a failed parse leaves these views as the
        // layout set them.
        if(goodsPackageBean!=null) {
            // If the cover image fails to load, Glide shows icon_default instead.
            Glide.with(this)
                    .load(goodsPackageBean.getCoverImg())
                    .apply(new RequestOptions().error(ContextCompat.getDrawable(this,R.drawable.icon_default)))
                    .into(ivProduct);
            tvName.setText(goodsPackageBean.getName());
            tvPrice.setText(getString(R.string.price, goodsPackageBean.getPrice()));
        }
        // Only the first item's intro is shown; an empty or unparsed list leaves the intro view
        // untouched.
        if(goodsListBeanList!=null&&goodsListBeanList.size()>0){
            tvIntro.setText(goodsListBeanList.get(0).getIntro());
        }
    }
}
