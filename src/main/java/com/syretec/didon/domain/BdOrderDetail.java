/*
 * One goods line of a shop order as read-only data: the nested goods item, the bought quantity and
 * the subtotal.
 */
package com.syretec.didon.domain;

/**
 * 帮店订单中的一行商品：商品、数量与小计。
 */
public class BdOrderDetail extends Bean {
    private BdGoods bdGoods;
    private int buyNumber;
    /**
     * Boxed, so it is null when the subtotal is absent.
     */
    private Double totalPay;

    public BdGoods getBdGoods() {
        return bdGoods;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public Double getTotalPay() {
        return totalPay;
    }

    /**
     * 商品。
     */
    public static class BdGoods extends Bean {
        private String goodsName;

        public String getGoodsName() {
            return goodsName;
        }
    }
}
