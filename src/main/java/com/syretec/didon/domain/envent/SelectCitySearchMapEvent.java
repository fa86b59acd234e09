/*
 * Carries one city name string, set at construction and read through getCityName.
 */
package com.syretec.didon.domain.envent;

public class SelectCitySearchMapEvent {
    private String cityName;

    public SelectCitySearchMapEvent(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
