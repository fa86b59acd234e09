/*
 * Holds only a service id, exposed by a getter, with no setter.
 */
package com.syretec.didon.domain;

/**
 * 收藏的服务。
 */
public class ServiceFavoritesInfo extends Bean {
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }
}
