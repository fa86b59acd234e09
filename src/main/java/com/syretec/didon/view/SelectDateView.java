/*
 * Shows year, month and day pickers. Changing the year or the month rebuilds the day list so it
 * matches the length of the selected month. The year list runs from 100 years before the current
 * year up to the current year. Day lists are cached by their length, so months with the same
 * number of days share one list. setSelectDate parses the three selected texts back into numbers
 * and reports them to the listener.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.ScrollerNumberPicker;
import com.syretec.didon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SelectDateView extends FrameLayout implements ScrollerNumberPicker.OnSelectListener, View.OnClickListener {

    MActionDialog selectDialog;
    ArrayList<String> yearList = new ArrayList<>();
    ArrayList<String> monthList = new ArrayList<>();
    private ScrollerNumberPicker pickerYear, pickerMonth, pickerDay;
    OnSelectListener mOnSelectListener;
    private String TAG = "SelectDateView";
    /**
     * Keys are day counts as strings (e.g. "30"), and each maps to a list that is shared by every
     * month of that length.
     */
    Map<String, ArrayList<String>> dateCache = new HashMap<>();

    public SelectDateView(Context context) {
        super(context);
        initView();
    }


    public SelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView() {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        for (int i = 1; i <= 12; i++) {
            monthList.add(i + "月");
        }
        // With current year Y the entries run from Y-100 to Y, which is 101 entries.
        for (int i = nowYear - 100; i <= nowYear; i++) {
            yearList.add(i + "年");
        }
        // Inflating with this as the parent attaches the layout directly, so findViewById on this
        // finds the pickers.
        inflate(getContext(), R.layout.dialog_select_date, this);
        pickerYear = (ScrollerNumberPicker) findViewById(R.id.pickerYear);
        pickerMonth = (ScrollerNumberPicker) findViewById(R.id.pickerMonth);
        pickerDay = (ScrollerNumberPicker) findViewById(R.id.pickerDay);

        pickerYear.setData(yearList);
        // Index 101-18 = 83 selects year Y-17, since index 0 is Y-100.
        pickerYear.setDefault(yearList.size() - 18);
        pickerMonth.setData(monthList);
        pickerMonth.setDefault(0);
        // The day list depends on the year and month defaults already set, so those calls must
        // come first.
        pickerDay.setData(getDateList(pickerYear.getSelectedText(), pickerMonth.getSelectedText()));
        pickerDay.setDefault(0);
        pickerYear.setOnSelectListener(this);
        pickerMonth.setOnSelectListener(this);
    }

    ArrayList<String> getDateList(String yearText, String monthText) {
        // The suffix character is stripped before parsing; text that is not a number after this
        // throws NumberFormatException.
        int year = Integer.parseInt(yearText.replace("年", "").trim());
        int month = Integer.parseInt(monthText.replace("月", "").trim());
        int dayOfMonth = getDaysCountOfMonth(year, month);
        // For example, February in a leap year gives 29 and the cache key "29".
        ArrayList<String> result = dateCache.get(dayOfMonth + "");
        if (result == null) {
            result = new ArrayList<>();
            for (int i = 1; i <= dayOfMonth; i++) {
                result.add(i + "日");
            }
            dateCache.put(dayOfMonth + "", result);
        }

        return result;

    }

    int getDaysCountOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first so a later month change cannot roll over: with day 31 and
        // month February, the fields would resolve into March and return March's length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month 1 becomes 0.
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void endSelect(int id, String text) {
        // Handles both year and month changes and keeps the previous day position: e.g. index 30
        // (day 31) moved to a 30-day month is clamped to index 29.
        int oldDay = pickerDay.getSelected();
        String year = pickerYear.getSelectedText();
        String month = pickerMonth.getSelectedText();
        // A negative selection is treated as the first day.
        oldDay = oldDay > 0 ? oldDay : 0;
        // Empty or null picker text falls back to fixed defaults so that parsing in getDateList
        // still succeeds.
        month = month != null && !"".equals(month) ? month : "12月";
        year = year != null && !"".equals(year) ? year : "1999年";
        Log.e(TAG, "pickerDay: " + oldDay);
        Log.e(TAG, "pickerMonth: " + month);
        Log.e(TAG, "pickerYear: " + year);
        ArrayList<String> dataList = getDateList(year, month);
        pickerDay.setData(dataList);
        oldDay = oldDay >= dataList.size() ? dataList.size() - 1 : oldDay;
        pickerDay.setDefault(oldDay);
    }

    public void setDate(int year, int month, int day) {
        if (year != 0) {
            // A zero argument leaves that column unchanged; a year outside the listed range gives
            // indexOf -1.
            pickerYear.setDefault(yearList.indexOf(year + "年"));
        }
        if (month != 0) {
            pickerMonth.setDefault(monthList.indexOf(month + "月"));
        }
        if (day != 0) {
            // Days are 1-based and picker positions 0-based, so day 5 becomes index 4.
            pickerDay.setDefault(day - 1);
        }
    }

    public void setSelectDate() {
        if (mOnSelectListener != null) {
            // Each selected text has its suffix removed and is parsed as a number before the
            // listener is called.
            mOnSelectListener.onSelect(Integer.parseInt(pickerYear.getSelectedText().replace("年", "")),
                    Integer.parseInt(pickerMonth.getSelectedText().replace("月", "")),
                    Integer.parseInt(pickerDay.getSelectedText().replace("日", ""))
            );
        }
    }

    @Override
    public void selecting(int id, String text) {
    }


    @Override
    public void onClick(View v) {
    }

    public interface OnSelectListener {
        public void onSelect(int year, int month, int day);
    }
}
