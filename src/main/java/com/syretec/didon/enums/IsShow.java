/*
 * Holds the string codes for the hide ("0") and show ("1") states.
 */
package com.syretec.didon.enums;

public class IsShow {
    public static String hide = "0";
    public static String show = "1";

}
