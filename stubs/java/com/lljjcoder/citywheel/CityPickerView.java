// Stand-in for CityPickerView's CityPickerView: a bottom dialog built in code with three lists (province, city, district) over a small bundled place list; confirm reports the choice.
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The places come from city_data.json next to this class on the class path (a few provinces with
 * their cities and districts; the municipalities are grouped under "直辖市"). The lists start on the
 * configured province/city/district when they are in the data, else on the first entry. Picking a
 * province resets the city and district, picking a city resets the district. "确定" calls
 * onSelected(province, city, district) and closes; "取消" or Back calls onCancel().
 */
public class CityPickerView {

    private static List<ProvinceBean> provinces;

    private final CityConfig config;
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    public CityPickerView(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final List<ProvinceBean> data = loadProvinces();
        selectDefaults(data);
        Context context = config.getContext();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(config.getTitleBackgroundColor()));
        int padding = dp(12);
        TextView cancel = titleText(context, "取消", config.getCancelTextColor());
        cancel.setPadding(padding, padding, padding, padding);
        TextView title = titleText(context, config.getTitle(), config.getTitleTextColor());
        title.setGravity(Gravity.CENTER);
        TextView confirm = titleText(context, "确定", config.getConfirmTextColor());
        confirm.setPadding(padding, padding, padding, padding);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final NameAdapter provinceAdapter = new NameAdapter();
        final NameAdapter cityAdapter = new NameAdapter();
        final NameAdapter districtAdapter = new NameAdapter();
        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        ListView provinceList = addList(context, lists, provinceAdapter);
        ListView cityList = addList(context, lists, cityAdapter);
        ListView districtList = addList(context, lists, districtAdapter);
        int rowHeight = sp(config.getTextSize()) * 4 / 3 + dp(config.getItemPadding()) * 2;
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * Math.max(1, config.getVisibleItems())));

        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                ProvinceBean province = data.isEmpty() ? null : data.get(provinceIndex);
                List<CityBean> cities = province == null ? Collections.<CityBean>emptyList() : province.getCityList();
                CityBean city = cities.isEmpty() ? null : cities.get(cityIndex);
                List<DistrictBean> districts = city == null ? Collections.<DistrictBean>emptyList() : city.getCityList();
                provinceAdapter.set(new ArrayList<Object>(data), provinceIndex);
                cityAdapter.set(new ArrayList<Object>(cities), cityIndex);
                districtAdapter.set(new ArrayList<Object>(districts), districtIndex);
            }
        };
        refresh.run();
        provinceList.setSelection(provinceIndex);
        cityList.setSelection(cityIndex);
        districtList.setSelection(districtIndex);

        // Each list changes its selection when a row is tapped, whereas the library's wheels
        // change it by scrolling.
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                districtIndex = 0;
                refresh.run();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                districtIndex = 0;
                refresh.run();
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtIndex = position;
                refresh.run();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirm(data);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (config.isShowBackground()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.show();
    }

    private void confirm(List<ProvinceBean> data) {
        if (listener == null || data.isEmpty()) {
            return;
        }
        ProvinceBean province = data.get(provinceIndex);
        if (province.getCityList().isEmpty()) {
            return;
        }
        CityBean city = province.getCityList().get(cityIndex);
        DistrictBean district = city.getCityList().isEmpty() ? null : city.getCityList().get(districtIndex);
        listener.onSelected(province, city, district);
    }

    private void selectDefaults(List<ProvinceBean> data) {
        provinceIndex = indexOf(data, config.getDefaultProvince());
        cityIndex = 0;
        districtIndex = 0;
        if (data.isEmpty()) {
            return;
        }
        List<CityBean> cities = data.get(provinceIndex).getCityList();
        cityIndex = indexOf(cities, config.getDefaultCity());
        if (cities.isEmpty()) {
            return;
        }
        districtIndex = indexOf(cities.get(cityIndex).getCityList(), config.getDefaultDistrict());
    }

    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private ListView addList(Context context, LinearLayout parent, NameAdapter adapter) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        parent.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return listView;
    }

    private TextView titleText(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                config.getContext().getResources().getDisplayMetrics());
    }

    private int sp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                config.getContext().getResources().getDisplayMetrics());
    }

    /** One list: the names, the chosen one drawn in the confirm colour. */
    private class NameAdapter extends BaseAdapter {
        private List<Object> items = new ArrayList<>();
        private int selected;

        void set(List<Object> items, int selected) {
            this.items = items;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = dp(config.getItemPadding());
            view.setPadding(0, padding, 0, padding);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());
            view.setText(items.get(position).toString());
            view.setTextColor(Color.parseColor(position == selected ? config.getConfirmTextColor() : config.getTextColor()));
            return view;
        }
    }

    private static synchronized List<ProvinceBean> loadProvinces() {
        if (provinces != null) {
            return provinces;
        }
        InputStream in = CityPickerView.class.getResourceAsStream("city_data.json");
        if (in == null) {
            throw new IllegalStateException("city_data.json is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONArray provinceArray = new JSONArray(new String(out.toByteArray(), "UTF-8"));
            List<ProvinceBean> result = new ArrayList<>();
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject p = provinceArray.getJSONObject(i);
                JSONArray cityArray = p.getJSONArray("cities");
                List<CityBean> cities = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject c = cityArray.getJSONObject(j);
                    JSONArray districtArray = c.optJSONArray("districts");
                    List<DistrictBean> districts = new ArrayList<>();
                    for (int k = 0; districtArray != null && k < districtArray.length(); k++) {
                        JSONObject d = districtArray.getJSONObject(k);
                        districts.add(new DistrictBean(d.optString("id"), d.getString("name")));
                    }
                    cities.add(new CityBean(c.optString("id"), c.getString("name"), districts));
                }
                result.add(new ProvinceBean(p.optString("id"), p.getString("name"), cities));
            }
            provinces = result;
            return provinces;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("city_data.json cannot be read", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
