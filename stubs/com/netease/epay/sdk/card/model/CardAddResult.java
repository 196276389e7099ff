// Stand-in for the wallet SDK's card models (com.netease.epay.sdk.card.model), not served here: the result of an add-card flow.
package com.netease.epay.sdk.card.model;

public class CardAddResult {
    public String quickPayId;
    public boolean bundleOrCardList;
}
