// Stand-in for the wallet SDK's card models (com.netease.epay.sdk.base_card.model), not served here: the answer to query_gate_sign_result.htm.
package com.netease.epay.sdk.base_card.model;

public class QueryCardInfo {
    public boolean isSignSuccess;
    public String quickPayId;
}
