/*
 * Lists the open cities with a letter header on the first city of each sort-letter group. Tapping
 * a row stores the city in App.city, returns it under "data" with RESULT_OK and finishes the
 * hosting Activity. Header placement depends on each city's getSortLetters being non-empty.
 */
package com.syretec.didon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.BeanCity;

import java.util.List;

public class SelectCityAdapter extends ABaseAdapter {

    static final String TAG = "HomeMapFragment";

    private List<BeanCity> mOpenList;

    public SelectCityAdapter(Activity context, List<BeanCity> mOpenList) {
        super(context);
        this.mOpenList = mOpenList;
    }


    @Override
    public int itemLayoutRes() {
        return R.layout.item_select_city;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup, ABaseAdapter.ViewHolder vh) {

        final BeanCity city = mOpenList.get(position);

        TextView tvName = (TextView) vh.obtainView(view, R.id.name);
        TextView tvTitle = (TextView) vh.obtainView(view, R.id.title);
        tvName.setText(city.getCityName());

        // The section is the first sort letter's char value. For cities sorted A, A, B, position 2
        // finds the first 'B' at 2 and shows its header; position 1 finds the first 'A' at 0 and
        // hides it.
        int section = getSectionForPosition(position);

        // the first city of each letter group shows the letter header
        if (position == getPositionForSection(section)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(city.getSortLetters());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", city);
                // The global selection is set before the result is returned, so other screens see
                // the city too.
                App.city = city;
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });

        return view;
    }


    public int getSectionForPosition(int position) {
        return mOpenList.get(position).getSortLetters().charAt(0);
    }

    /**
     * A linear scan over all cities that compares the upper-cased first letter and returns -1 when
     * no city matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mOpenList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public int getCount() {
        return mOpenList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }




}
