// Stand-in for Baidu's map SDK ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): the address of a point: the
// full address, its parts, and the named place it lies at (the business circle).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;
    private final String businessCircle;
    private final AddressComponent detail;

    ReverseGeoCodeResult(LatLng location, String address, String businessCircle, AddressComponent detail) {
        this.location = location;
        this.address = address;
        this.businessCircle = businessCircle;
        this.detail = detail;
        if (address == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
