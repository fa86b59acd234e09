/*
 * Wraps a list of BdType entries; the getter returns the same list reference the constructor
 * received.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.BdType;

import java.util.ArrayList;

public class BangDianTypeEvent {
    ArrayList<BdType> list;

    public BangDianTypeEvent(ArrayList<BdType> list) {
        this.list = list;
    }

    public ArrayList<BdType> getBdTypeList() {
        return list;
    }
}
