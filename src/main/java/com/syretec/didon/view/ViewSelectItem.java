package com.syretec.didon.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet content: a column of tappable text items, each with its own colour and listener.
 * Add the items with addSheetItem, then call createView to build them.
 */
public class ViewSelectItem extends LinearLayout {

    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ViewSelectItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void addSheetItem(String name, int color, View.OnClickListener listener) {
        sheetItems.add(new SheetItem(name, color, listener));
    }

    /**
     * Builds one row per added item, in the order they were added, with a thin line between rows.
     */
    public void createView() {
        removeAllViews();
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        for (int i = 0; i < sheetItems.size(); i++) {
            SheetItem item = sheetItems.get(i);
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(getContext());
            row.setText(item.name);
            row.setTextColor(item.color);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(item.listener);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    private static class SheetItem {
        final String name;
        final int color;
        final View.OnClickListener listener;

        SheetItem(String name, int color, View.OnClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
