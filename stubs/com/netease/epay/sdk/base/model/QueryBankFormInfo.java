// Stand-in for the wallet SDK's models (com.netease.epay.sdk.base.model), not served here: the answer to query_bank_form.htm.
package com.netease.epay.sdk.base.model;

public class QueryBankFormInfo {
    public String bankScheme;
    public String quickPayId;
    public String bankForm;
}
