/*
 * Plain holder pairing a province name with its province code, both kept as strings.
 */
package com.syretec.didon.domain;

public class City {

    public String provinceName;
    public String provinceCode;
}
