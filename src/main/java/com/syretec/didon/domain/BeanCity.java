/*
 * City record that is also a table mapping: @Table names BeanCitys and @Column binds chosen fields
 * to columns. createTime, provinceName, remark and isEx carry no @Column. Getters return fields as
 * stored, with two exceptions. getCityCode substitutes a fixed code when the stored one is empty,
 * and getCityCodeInt parses the stored code and falls back to 0.
 */
package com.syretec.didon.domain;

import android.text.TextUtils;

import com.syretec.didon.db.annotation.Column;
import com.syretec.didon.db.annotation.Table;

import java.io.Serializable;

@Table(name = "BeanCitys")
public class BeanCity implements Serializable {
    /**
     * _id is marked isId and is package-private with no accessor. It is separate from the id field
     * below, which no constructor or setter ties to it.
     */
    @Column(name = "_id", isId = true)
    int _id;
    @Column(name = "id")
    private int id;
    @Column(name = "city_name")
    private String cityName;
    @Column(name = "city_code")
    private String cityCode;
    @Column(name = "city_state")
    private int cityState;
    @Column(name = "province_code")
    private int provinceCode;
    private String createTime;
    private String provinceName;
    private String remark;
    @Column(name = "sort_letters")
    private String sortLetters;
    @Column(name = "ad_code")
    private String adCode;

    private boolean isEx;

    public boolean isEx() {
        return isEx;
    }

    public void setEx(boolean ex) {
        isEx = ex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityState(int cityState) {
        this.cityState = cityState;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRemark(String remark) {

        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        // Returns the literal "0592" when cityCode is null or empty, so this getter never yields
        // an empty code. The raw field, which toString and getCityCodeInt read, can still be null.
        return TextUtils.isEmpty(cityCode) ? "0592" : cityCode;
    }

    public int getCityState() {
        return cityState;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Leaves every field at its Java default, so getCityCode gives the fallback and getCityCodeInt
     * gives 0 until a code is set.
     */
    public BeanCity() {

    }

    public int getCityCodeInt() {
        // Reads the raw field, not getCityCode, so a null or empty code does not pick up the
        // fallback.
        int CityCode = 0;
        try {
            // Leading zeros are dropped, e.g. "0592" parses to 592. Null, empty or non-numeric
            // text such as "abc" throws NumberFormatException, which is swallowed so the result
            // stays 0.
            CityCode = Integer.valueOf(cityCode);
        } catch (Exception e) {
        }
        return CityCode;
    }


    @Override
    public String toString() {
        // Prints id, the code and name fields, sortLetters, adCode and the timestamps; _id,
        // provinceName and isEx are left out.
        return "BeanCity{" +
            "id=" + id +
            ", cityName='" + cityName + '\'' +
            ", cityCode='" + cityCode + '\'' +
            ", cityState=" + cityState + '\'' +
            ", adCode=" + adCode + '\'' +
            ", provinceCode='" + provinceCode + '\'' +
            ", createTime='" + createTime + '\'' +
            ", remark='" + remark + '\'' +
            ", sortLetters='" + sortLetters + '\'' +
            '}';
    }

    /**
     * Sets every field except _id, sortLetters and isEx, which keep 0, null and false. adCode
     * comes between cityState and provinceCode in the parameter order, so check the position of
     * the arguments at call sites.
     */
    public BeanCity(int id, String cityName, String cityCode, int cityState,String adCode, int provinceCode,
                    String provinceName, String createTime, String remark) {
        this.id = id;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.cityState = cityState;
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        this.createTime = createTime;
        this.remark = remark;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
