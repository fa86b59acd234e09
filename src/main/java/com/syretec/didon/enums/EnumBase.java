/*
 * Interface for types that expose an integer code and a text description.
 */
package com.syretec.didon.enums;

public interface EnumBase {
    public int getCode();

    public String getDesc();
}
