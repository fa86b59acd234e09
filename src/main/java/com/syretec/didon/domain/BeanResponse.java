/*
 * Generic response envelope holding a success flag, paging totals, a message and a payload of type
 * T.
 */
package com.syretec.didon.domain;

public class BeanResponse<T> {
    public boolean success;
    public int totalPage;
    public int total;
    public String msg;
    public T entities;
}
