/*
 * Read-only result. minutes is a boxed Integer and videoPrice a BigDecimal, so either may be null,
 * while the price keeps exact decimals for money.
 */
package com.syretec.didon.domain;

import java.math.BigDecimal;

/**
 * 视频通话订单的预下单结果：会话、买家、可通话分钟数与每分钟价格。
 */
public class VideoOrderResult extends Bean {
    private String sessionId;
    private String buyerId;
    private Integer minutes;
    private BigDecimal videoPrice;

    public String getSessionId() {
        return sessionId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public BigDecimal getVideoPrice() {
        return videoPrice;
    }
}
