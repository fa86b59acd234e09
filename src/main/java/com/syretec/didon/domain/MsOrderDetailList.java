/*
 * Holds one line of an order: which SKU was bought, how many, the unit price and total, validity
 * and deletion flags, and an optional embedded ItemSku. The two-argument constructor is the only
 * one, so code building a line supplies quantity and SKU id and fills in the rest through setters.
 */
package com.syretec.didon.domain;

public class MsOrderDetailList extends Bean {
	private String orderItemId;
	private String orderId;
	private String itemSkuId;//商品id
	private Integer buyNumber;//购买数量
	private Double itemPrice;//单价
	private Double payAmount;//总价
	private String isValid;//是否有效（Y：正常；N：作废）
	private String delFlag;//是否删除，（N 正常，Y 删除）
	private String dateCreated;//添加时间
	private ItemSku itemSku;

	/**
	 * Sets only quantity and SKU id; every other field, prices and flags included, stays null
	 * until its setter runs.
	 */
	public MsOrderDetailList(Integer buyNumber, String itemSkuId) {
		this.buyNumber = buyNumber;
		this.itemSkuId = itemSkuId;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getItemSkuId() {
		return itemSkuId;
	}

	public void setItemSkuId(String itemSkuId) {
		this.itemSkuId = itemSkuId;
	}

	public Integer getBuyNumber() {
		return buyNumber;
	}

	public void setBuyNumber(Integer buyNumber) {
		this.buyNumber = buyNumber;
	}

	public Double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public Double getPayAmount() {
		return payAmount;
	}

	/**
	 * Stored as given; nothing here computes it from itemPrice times buyNumber, so callers must
	 * keep the two consistent.
	 */
	public void setPayAmount(Double payAmount) {
		this.payAmount = payAmount;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public ItemSku getItemSku() {
		return itemSku;
	}

	public void setItemSku(ItemSku itemSku) {
		this.itemSku = itemSku;
	}
}
