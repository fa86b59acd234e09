// Stand-in for Baidu's location SDK BDLocation (com.baidu.location): one fix of the location client, with its
// address when the client's option asks for it.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude = 4.9E-324;
    private double longitude = 4.9E-324;
    private String time;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String addrStr;

    void setPosition(double latitude, double longitude, int locType, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.time = time;
    }

    void setAddress(String province, String city, String cityCode, String district, String addrStr) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public boolean hasAddr() {
        return addrStr != null;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
