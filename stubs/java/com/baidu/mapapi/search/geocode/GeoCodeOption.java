// Stand-in for Baidu's map SDK GeoCodeOption (com.baidu.mapapi.search.geocode): the address to find, and its city.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
