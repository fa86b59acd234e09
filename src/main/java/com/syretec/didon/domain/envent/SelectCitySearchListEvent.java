/*
 * Carries a city name. The no-argument constructor leaves it null, so readers of getCityName must
 * allow for null.
 */
package com.syretec.didon.domain.envent;

public class SelectCitySearchListEvent {
    private String cityName;

    public SelectCitySearchListEvent(){}

    public SelectCitySearchListEvent(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
