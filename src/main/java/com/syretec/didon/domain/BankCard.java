/*
 * Holds one bound bank card as plain getters and setters over string fields, plus two display
 * helpers: the tail of the card number and the list icon.
 */
package com.syretec.didon.domain;

import com.syretec.didon.R;

/**
 * 用户绑定的银行卡。cardCategory 是银行名称（"橙子银行" 为平安橙子卡）。
 */
public class BankCard extends Bean {
    private String cardId;
    private String cardCategory;
    private String cardNumber;
    private String limitAmount;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    /**
     * 卡号的后四位（卡号不足四位时为整个卡号，没有卡号时为 ""）。
     */
    public String getCardNumberEnd() {
        if (cardNumber == null) {
            return "";
        }
        // Trimming first keeps outer spaces out of the tail, but inner spaces still count: " 6222
        // 1234 " trims to "6222 1234" (9 characters), and substring(5) gives "1234".
        String number = cardNumber.trim();
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }

    /**
     * 卡片列表中显示的图标。应用没有各银行的图标，所有卡都用同一个。
     */
    public static int getCardResource(BankCard card) {
        // Returns the same drawable for any card, including null, because the argument is not
        // read.
        return R.drawable.icon_default;
    }
}
