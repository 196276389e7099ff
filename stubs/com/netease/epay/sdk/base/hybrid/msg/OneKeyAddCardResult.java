// Stand-in for the wallet SDK's H5 bridge (com.netease.epay.sdk.base.hybrid.msg), not served here: the page's one-key add-card result.
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class OneKeyAddCardResult extends BaseMsg {
    public String quickPayId;

    public OneKeyAddCardResult(JSONObject json) {
        super(json);
        if (json != null) {
            quickPayId = json.optString("quickPayId", null);
        }
    }
}
