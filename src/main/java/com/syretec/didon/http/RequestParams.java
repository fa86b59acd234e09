/*
 * HashMap of request parameters; add stores string values, while put accepts any object.
 */
package com.syretec.didon.http;

import java.util.HashMap;

public class RequestParams extends HashMap {
    public void add(String key,String value){
        super.put(key,value);
    }
}
