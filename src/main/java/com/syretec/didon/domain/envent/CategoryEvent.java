/*
 * Wraps a list of ServiceTag entries; getMsg returns that list, the same reference given to the
 * constructor.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.ServiceTag;

import java.util.ArrayList;

public class CategoryEvent {
    private ArrayList<ServiceTag> list;

    public CategoryEvent(ArrayList<ServiceTag> list) {
        this.list = list;
    }

    public ArrayList<ServiceTag> getMsg() {
        return list;
    }
}
