package com.syretec.didon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretec.didon.app.App;
import com.syretec.didon.domain.BeanCity;

import java.util.List;

/**
 * Grid of hot cities in the city picker's header. Tapping a city returns it to the calling screen
 * the same way a tap in the city list does.
 */
public class SelectCityHotAdapter extends BaseAdapter {

    private Activity context;
    private List<BeanCity> mHotList;

    public SelectCityHotAdapter(Activity context, List<BeanCity> mHotList) {
        this.context = context;
        this.mHotList = mHotList;
    }

    @Override
    public int getCount() {
        return mHotList.size();
    }

    @Override
    public BeanCity getItem(int position) {
        return mHotList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName = (TextView) convertView;
        if (tvName == null) {
            // A small framed label per city, built here so the grid needs no row layout.
            tvName = new TextView(context);
            int pad = dp(8);
            tvName.setPadding(pad, pad, pad, pad);
            tvName.setGravity(Gravity.CENTER);
            tvName.setSingleLine(true);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvName.setTextColor(Color.parseColor("#353542"));
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(1, Color.parseColor("#DDDDDD"));
            frame.setCornerRadius(dp(3));
            tvName.setBackground(frame);
            tvName.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final BeanCity city = mHotList.get(position);
        tvName.setText(city.getCityName());
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in App.city and returned under "data", as the city list does.
                Intent intent = new Intent();
                intent.putExtra("data", city);
                App.city = city;
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        });
        return tvName;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
