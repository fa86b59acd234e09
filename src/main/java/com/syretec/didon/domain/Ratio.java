/*
 * Holds three Double ratios, platformReturn, merchantDiscount and xjhbfx, with plain accessors;
 * all three read as null until set.
 */
package com.syretec.didon.domain;

public class Ratio extends Bean{

	private Double platformReturn;
	private Double merchantDiscount;

	public Double getXjhbfx() {
		return xjhbfx;
	}

	public void setXjhbfx(Double xjhbfx) {
		this.xjhbfx = xjhbfx;
	}

	/**
	 * Declared after its accessors; where the field sits has no effect on how the getter and
	 * setter behave.
	 */
	private Double xjhbfx;

	public Double getPlatformReturn() {
		return platformReturn;
	}

	public void setPlatformReturn(Double platformReturn) {
		this.platformReturn = platformReturn;
	}

	public Double getMerchantDiscount() {
		return merchantDiscount;
	}

	public void setMerchantDiscount(Double merchantDiscount) {
		this.merchantDiscount = merchantDiscount;
	}
}
