/*
 * String codes for the two service types: offline "0" and online "1".
 */
package com.syretec.didon.enums;

/**
 * 服务类型
 */
public class ServiceType {
    public static String offline = "0";//线下服务
    public static String online = "1";//线上服务

}
