/*
 * Fills a province wheel and a city wheel once the view is attached: loadData asks the server for
 * provinces, and on success setProvinces reads every stored city and joins them to the provinces
 * by numeric province code. The results go into two parallel lists indexed exactly like the
 * province wheel. Selecting province 0 is reported back through endSelect, which refills the city
 * wheel, so the city wheel always follows the province list. The getters read both wheel positions
 * and check them against the lists, answering "" or "0" when nothing is loaded.
 */
package com.solratro.mui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syretec.didon.db.DbException;
import com.syretec.didon.db.DbManagerImpl;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.City;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiCity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 省市选择器
 * 左边滚轮选省，右边滚轮选该省的城市。城市来自本地数据库（登录、注册时从服务器取回的全部城市），
 * 省名来自服务器的省份列表，按省份编码把城市归到各省；没有城市的省不显示。
 * 数据在视图第一次显示时加载，之前加载失败或为空时下次显示再试。
 */
public class MCityPicker extends LinearLayout implements ScrollerNumberPicker.OnSelectListener {

    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;

    /**
     * Provinces that have cities, in the server's order, and their cities in database order; the
     * two lists run in parallel.
     */
    private final List<City> provinces = new ArrayList<>();
    private final List<List<BeanCity>> provinceCities = new ArrayList<>();
    /**
     * True while a request is out, so attaching again before the answer arrives sends no second
     * request; both callbacks clear it.
     */
    private boolean loading;

    public MCityPicker(Context context) {
        super(context);
        initView();
    }

    public MCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MCityPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        provincePicker = new ScrollerNumberPicker(getContext());
        cityPicker = new ScrollerNumberPicker(getContext());
        addView(provincePicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(cityPicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        provincePicker.setOnSelectListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list is still empty after a failure, a null answer or a list with no province
        // holding cities, so the next attach tries again.
        if (provinces.isEmpty()) {
            loadData();
        }
    }

    private void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        new ApiCity().getAllProvince(new HttpCallBackBean<List<City>>() {
            @Override
            public void onSuccess(HttpResponse response, List<City> list, int statusCode) {
                loading = false;
                // A null list keeps the previous data and wheels unchanged.
                if (list != null) {
                    setProvinces(list);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading = false;
            }
        }.setUrlCache(getContext()));
    }

    /**
     * Groups the stored cities under the given provinces and fills the wheels, selecting the
     * first province and its first city.
     */
    private void setProvinces(List<City> provinceList) {
        List<BeanCity> cities;
        try {
            // A database error or a null result abandons the update before anything is cleared, so
            // the old wheels stay valid.
            cities = DbManagerImpl.getInstance(null).selector(BeanCity.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return;
        }
        if (cities == null) {
            return;
        }
        provinces.clear();
        provinceCities.clear();
        ArrayList<String> names = new ArrayList<>();
        for (City province : provinceList) {
            // Nameless provinces are skipped, so getProvinceName never returns null from this
            // list.
            if (province == null || province.provinceName == null) {
                continue;
            }
            List<BeanCity> inProvince = new ArrayList<>();
            // Every province scans all cities; a city can match two provinces whose codes parse to
            // the same number, such as "35" and "035", and is then listed under both.
            for (BeanCity city : cities) {
                if (sameCode(province.provinceCode, city.getProvinceCode())) {
                    inProvince.add(city);
                }
            }
            if (inProvince.isEmpty()) {
                continue;
            }
            provinces.add(province);
            provinceCities.add(inProvince);
            names.add(province.provinceName);
        }
        provincePicker.setData(names);
        if (!names.isEmpty()) {
            // Reported through endSelect, which fills the city wheel.
            provincePicker.setDefault(0);
        } else {
            // Empties the city wheel so it cannot keep cities of a province list that no longer
            // exists.
            cityPicker.setData(new ArrayList<String>());
        }
    }

    /**
     * Province codes come as text from the province list and as a number from the city table;
     * "035" and 35 are the same province.
     */
    private static boolean sameCode(String provinceCode, int cityProvinceCode) {
        if (provinceCode == null) {
            return false;
        }
        try {
            // " 035 " trims to "035" and parses to 35, matching 35; text such as "" or "A1" throws
            // and gives no match.
            return Integer.parseInt(provinceCode.trim()) == cityProvinceCode;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The province wheel stopped: the city wheel shows that province's cities, the first one
     * selected.
     */
    @Override
    public void endSelect(int id, String text) {
        // An index outside the lists leaves the city wheel as it was.
        if (id < 0 || id >= provinceCities.size()) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (BeanCity city : provinceCities.get(id)) {
            // Null names become "" so the wheel keeps one entry per city and its indices stay
            // aligned with provinceCities.
            names.add(city.getCityName() == null ? "" : city.getCityName());
        }
        cityPicker.setData(names);
        cityPicker.setDefault(0);
    }

    @Override
    public void selecting(int id, String text) {
    }

    private BeanCity getSelectedCity() {
        int province = provincePicker.getSelected();
        int city = cityPicker.getSelected();
        // Both positions are checked, giving null when either wheel has no data or points past its
        // list.
        if (province < 0 || province >= provinceCities.size()) {
            return null;
        }
        List<BeanCity> cities = provinceCities.get(province);
        if (city < 0 || city >= cities.size()) {
            return null;
        }
        return cities.get(city);
    }

    /**
     * 选中的城市名，没有数据时为""
     */
    public String getCityName() {
        BeanCity city = getSelectedCity();
        return city == null || city.getCityName() == null ? "" : city.getCityName();
    }

    /**
     * 选中的省名，没有数据时为""
     */
    public String getProvinceName() {
        int province = provincePicker.getSelected();
        if (province < 0 || province >= provinces.size()) {
            return "";
        }
        return provinces.get(province).provinceName;
    }

    /**
     * 选中城市的编码，没有数据时为"0"
     */
    public String getCity_code_string() {
        BeanCity city = getSelectedCity();
        // "0" also covers the case where no province or city is selected.
        return city == null ? "0" : city.getCityCode();
    }
}
