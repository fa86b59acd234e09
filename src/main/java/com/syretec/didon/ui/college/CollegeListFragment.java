/*
 * Lists college videos and articles for one category and type, using the order-list base class.
 * newInstance stores the category and type as fragment arguments, and onFragmentStart copies them
 * into fields that replace the defaults. getUrl builds the query from those fields, and the base
 * class reads the results under "vedioInfos". A content type of "1" marks a video: its row shows a
 * video flag, and tapping it opens CollegeDetailActivity. Any other item opens its article page in
 * WebActivity.
 */
package com.syretec.didon.ui.college;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.CollegeBean;
import com.syretec.didon.ui.order.BaseOrderListFragment;
import com.syretec.didon.ui.web.WebActivity;

public class CollegeListFragment extends BaseOrderListFragment<CollegeBean> {

    /**
     * These defaults apply only until onFragmentStart reads the arguments. The arguments must
     * exist, so the fragment should be created through newInstance.
     */
    private String category = "营销推广";
    private String type = "全部";


    public static CollegeListFragment newInstance(String categoryName, String typeName) {

        Bundle args = new Bundle();
        args.putString("category", categoryName);
        args.putString("type", typeName);
        CollegeListFragment fragment = new CollegeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentStart() {
        super.onFragmentStart();
        // Adds a 10-pixel gap between rows.
        listView.setDividerHeight(10);
        Bundle arguments = getArguments();
        category = arguments.getString("category");
        type = arguments.getString("type");
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected String getUrl() {
         // Category and type are percent-encoded before they are appended to the query.
         return "http://203.0.113.10:20000/vedioInfo/listVedioByCategory?category=" + Uri.encode(category) + "&type=" + Uri.encode(type);
    }

    @Override
    public String getKeyEntitie() {
        return "vedioInfos";
    }

    @Override
    protected CommonAdapter<CollegeBean> initListViewAdapter() {
        return new CommonAdapter<CollegeBean>(getContext(), R.layout.item_college_list) {
            @Override
            public void convert(ViewHolder holder, CollegeBean bean) {
                holder.setText(R.id.tvTitle, bean.getTitle());
                holder.setText(R.id.tvDate, bean.getDateCreated());
                holder.setImageUrl(CollegeListFragment.this.getContext(), R.id.imgDesc, bean.getCoverimg());
                // Only "1" shows the video flag; any other value, including null, hides it.
                if ("1".equals(bean.getComtentType())) {
                    holder.setVisible(R.id.imgVideoFlag, true);
                } else holder.setVisible(R.id.imgVideoFlag, false);
            }
        };
    }

    @Override
    public void onListItemClick(CollegeBean bean, AdapterView<?> parent, View view, int position, long id) {
        // This is the same "1" test used for the row flag. The whole bean is passed as the extra
        // because CollegeDetailActivity reads it back with getSerializableExtra under "data".
        if ("1".equals(bean.getComtentType())) {
            Intent intent = new Intent(getContext(), CollegeDetailActivity.class);
            intent.putExtra("data", bean);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("title", "详情");
            // Non-video items open the article page for the bean's id, with a fixed title and the
            // shareable flag set.
            intent.putExtra("url", "http://api.host.example:9000/article/article.html?id=" + bean.getId());
            intent.putExtra("shareable", true);
            startActivity(intent);
        }
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View v) {

    }

    @Override
    protected String showTips() {
        // Type "1" gets the no-videos tip and "2" the no-articles tip; any other type, including
        // the default 全部, gets the combined tip.
        if ("1".equals(type)) {
            return "暂时没有视频，看看其他的吧~";
        } else if ("2".equals(type)) {
            return "暂时没有文章，看看其他的吧~";
        } else return "暂时没有视频/文章，看看其他的吧~";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after the base class has destroyed the view.
        ButterKnife.unbind(this);
    }
}
