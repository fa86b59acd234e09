package com.solratro.mui.tools;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * True for null and for a string of length 0. Blank text such as " " and the text "null" count
     * as not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
