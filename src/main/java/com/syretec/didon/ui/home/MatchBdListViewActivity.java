/*
 * Lists shops decoded from the JSON string in the intent's data extra, titles the screen with the
 * shop count, and opens a shop's details on tap. The shared progress dialog is hidden whether or
 * not parsing yields a list.
 */
package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Shop;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.shop.ShopDetailActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchBdListViewActivity extends BaseActivity {

    protected ListView listView;
    List<Shop> listShop = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list_view);
        ButterKnife.bind(this);
        String data = getIntent().getStringExtra("data");
        listShop = JsonUtil.getBeanList(data,Shop.class);
        // When parsing yields null, the activity returns early, leaving an empty list and the
        // default title.
        if(listShop == null){
            DialogUtils.getInstance().hideProgressDialog();
            return;
        }

        // For example, three shops give the title "3个帮店".
        setTitle(listShop.size()+"个帮店");
        DialogUtils.getInstance().hideProgressDialog();

        CommonAdapter<Shop> adapter = new CommonAdapter<Shop>(this, R.layout.item_home_bd_list) {
            @Override
            public void convert(ViewHolder holder, Shop shop) {
                holder.setText(R.id.tvTitle, shop.getShopName());
                // Each shop must have a non-null category, or binding its row fails.
                holder.setText(R.id.tvCategoryName, shop.getShopCategory().getCategoryName());
                holder.setText(R.id.tvBuy, shop.getOrderQuantity() + "单");
                holder.setText(R.id.tvPlace, shop.getAddr());
                // The distance is shown exactly as stored, followed by km.
                holder.setText(R.id.tvDistance, shop.getDistance() + "km");
                holder.setImageUrl(MatchBdListViewActivity.this.getActivity(), R.id.ivIcon, shop.getCover());

            }
        };
        adapter.setData(listShop);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listShop, the same list given to the adapter, so the row and
                // the opened shop match. The literal "1" is passed through as ShopDetailActivity's
                // third argument.
                ShopDetailActivity.show(getActivity(), listShop.get(position).getShopId(),"1");
            }
        });
    }
}
