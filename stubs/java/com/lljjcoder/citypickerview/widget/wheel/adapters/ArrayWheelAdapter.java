// Stand-in for CityPickerView's ArrayWheelAdapter: only its name checks, telling whether a place name already ends like a province or a city.
package com.lljjcoder.citypickerview.widget.wheel.adapters;

public class ArrayWheelAdapter {

    private static final String[] PROVINCE_SUFFIXES = {"省", "市", "自治区", "特别行政区"};
    private static final String[] CITY_SUFFIXES = {"市", "州", "盟", "地区"};

    /** True when the name already ends with a province-level suffix (省, 市, 自治区, 特别行政区). */
    public static boolean isProvince(String name) {
        return endsWithAny(name, PROVINCE_SUFFIXES);
    }

    /** True when the name already ends with a city-level suffix (市, 州, 盟, 地区). */
    public static boolean isCity(String name) {
        return endsWithAny(name, CITY_SUFFIXES);
    }

    private static boolean endsWithAny(String name, String[] suffixes) {
        if (name == null) {
            return false;
        }
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
