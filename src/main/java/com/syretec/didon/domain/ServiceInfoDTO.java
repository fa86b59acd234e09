/*
 * Adds a boxed, possibly null distance to the inherited ServiceInfo fields.
 */
package com.syretec.didon.domain;

/**
 * 最新发布列表中的服务，另带与当前位置的距离（公里）。
 */
public class ServiceInfoDTO extends ServiceInfo {
    private Double distance;

    public Double getDistance() {
        return distance;
    }
}
