// Stand-in for the wallet SDK's H5 bridge (com.netease.epay.sdk.base.hybrid.common), not served here: a message from the
// page with its result code ("000000" is success) and error text.
package com.netease.epay.sdk.base.hybrid.common;

import org.json.JSONObject;

public class BaseMsg {
    public String retCode;
    public String errorDesc;

    public BaseMsg(JSONObject json) {
        if (json != null) {
            retCode = json.optString("retCode", null);
            errorDesc = json.optString("errorDesc", null);
        }
    }

    public boolean isSuccess() {
        return "000000".equals(retCode);
    }
}
