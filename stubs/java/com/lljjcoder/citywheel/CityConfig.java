// Stand-in for CityPickerView's CityConfig: how the city picker looks and what it selects first (built with Builder).
package com.lljjcoder.citywheel;

import android.content.Context;

/**
 * Colours are "#RRGGBB" strings; textSize is in sp; itemPadding is each row's vertical padding in dp.
 * The picker shows plain lists, which do not wrap around, so the cyclic settings are kept but have
 * no effect; PRO_CITY_DIS (three lists) and BASE are the only wheel type and info type.
 */
public class CityConfig {

    /**
     * The library's WheelType also has PRO and PRO_CITY for one or two wheels; this stub offers
     * only the three-list type.
     */
    public enum WheelType {
        /** province, city and district */
        PRO_CITY_DIS
    }

    public enum CityInfoType {
        BASE
    }

    private Context context;
    private int textSize = 18;
    private String title = "";
    private String titleBackgroundColor = "#FFFFFF";
    private String titleTextColor = "#000000";
    private String confirmTextColor = "#0000FF";
    private String cancelTextColor = "#0000FF";
    private boolean showBackground = true;
    private String defaultProvince;
    private String defaultCity;
    private String defaultDistrict;
    private String textColor = "#000000";
    private boolean provinceCyclic;
    private boolean cityCyclic;
    private boolean districtCyclic;
    private int visibleItems = 5;
    private int itemPadding = 5;
    private WheelType wheelType = WheelType.PRO_CITY_DIS;
    private CityInfoType cityInfoType = CityInfoType.BASE;

    private CityConfig() {
    }

    public Context getContext() {
        return context;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public String getDefaultProvince() {
        return defaultProvince;
    }

    public String getDefaultCity() {
        return defaultCity;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder textSize(int textSize) {
            config.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder showBackground(boolean showBackground) {
            config.showBackground = showBackground;
            return this;
        }

        public Builder province(String province) {
            config.defaultProvince = province;
            return this;
        }

        public Builder city(String city) {
            config.defaultCity = city;
            return this;
        }

        public Builder district(String district) {
            config.defaultDistrict = district;
            return this;
        }

        public Builder textColor(String color) {
            config.textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItems = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            config.itemPadding = padding;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public Builder setCityInfoType(CityInfoType type) {
            config.cityInfoType = type;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
