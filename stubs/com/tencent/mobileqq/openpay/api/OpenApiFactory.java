// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), not served here: makes the API object.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi(appId);
    }
}
