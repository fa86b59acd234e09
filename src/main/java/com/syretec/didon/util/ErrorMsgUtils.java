/*
 * Returns the response's msg when it is non-null and non-empty, else the fallback; a null response
 * throws.
 */
package com.syretec.didon.util;

import com.syretec.didon.http.HttpResponse;

public class ErrorMsgUtils {

    public static String showErrorMsg(HttpResponse response, String defaultShowStr) {
        if(response.msg != null && !"".equals(response.msg)) {
            return response.msg;
        }
        return defaultShowStr;
    }
}
