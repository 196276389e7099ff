// Stand-in for the wallet SDK's card models (com.netease.epay.sdk.base_card.model), not served here: a bank cards can be added for.
package com.netease.epay.sdk.base_card.model;

import com.netease.epay.sdk.base.model.SignAgreementInfo;

import java.util.List;

public class SupportAddBank {
    public String bankName;
    public String helpAddress;
    public List<SignAgreementInfo> agreementInfos;
}
