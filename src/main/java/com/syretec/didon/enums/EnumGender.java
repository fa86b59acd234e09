/*
 * Gender constants, each pairing an integer code with a display description. Two static lookups
 * map a code or a description back to a constant.
 */
package com.syretec.didon.enums;

/**
 * 性别
 */
public enum EnumGender implements EnumBase {
    man(1, "男"),
    woman(-1, "女"),
    unknown(0, "未知");

    private int code;
    private String desc;

    EnumGender(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDesc() {
        return desc;
    }


    /**
     * Overloads Enum.valueOf(String) with an int lookup; any code other than 1 or -1, for example
     * 7, maps to unknown.
     */
    public static EnumGender valueOf(int code) {
        if (code == man.code) {
            return man;
        }
        if (code == woman.code) {
            return woman;
        }
        return unknown;
    }

    /**
     * Compares against the description text, so null or any unmatched text returns unknown instead
     * of throwing.
     */
    public static EnumGender valueOfName(String desc) {
        if (man.desc.equals(desc)) {
            return man;
        }
        if (woman.desc.equals(desc)) {
            return woman;
        }
        return unknown;
    }
}
