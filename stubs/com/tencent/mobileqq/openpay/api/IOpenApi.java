// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), not served here. Billing stand-in: every pay result
// intent is answered UNPAID (retCode -1, the user cancelled); only a test may set nextRetCode.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class IOpenApi {
    public static int nextRetCode = -1;

    public final String appId;

    IOpenApi(String appId) {
        this.appId = appId;
    }

    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        if (intent == null || listener == null) {
            return false;
        }
        PayResponse response = new PayResponse();
        response.retCode = nextRetCode;
        response.retMsg = nextRetCode == 0 ? "" : "unpaid";
        listener.onOpenResponse(response);
        return true;
    }
}
