package com.syretec.didon.util;

/**
 * Helpers shared by the list screens.
 */
public class CommonUtil {

    public static String formatName(String name, int gender) {
        return DeviceUtil.formatName(name, gender);
    }
}
