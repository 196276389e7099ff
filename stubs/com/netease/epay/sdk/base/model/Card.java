// Stand-in for the wallet SDK's models (com.netease.epay.sdk.base.model), not served here: a bound bank card.
package com.netease.epay.sdk.base.model;

public class Card {
    public String bankName;
    public String cardType;
    public String cardNoTail;

    public static String getCardDesFromCardType(String cardType) {
        if ("debit".equals(cardType)) {
            return "储蓄卡";
        }
        if ("credit".equals(cardType)) {
            return "信用卡";
        }
        return "";
    }
}
