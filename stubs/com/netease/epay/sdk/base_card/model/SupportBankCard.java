// Stand-in for the wallet SDK's card models (com.netease.epay.sdk.base_card.model), not served here: a card kind of a supported bank.
package com.netease.epay.sdk.base_card.model;

import com.netease.epay.sdk.base.model.SignAgreementInfo;

public class SupportBankCard {
    public String bankId;
    public String bankName;
    public String cardType;
    public SignAgreementInfo agreementInfo;
}
