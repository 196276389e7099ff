// Stand-in for the account SDK's scan-code login page parameters: the scanned code and its info.
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.ScanCodeResponse;

public class ScanLoginIntent extends LoginIntent {
    public final String qrCode;
    public final ScanCodeResponse codeInfo;

    public ScanLoginIntent(Intent intent) {
        super(intent);
        qrCode = extras.getString("qrCode");
        codeInfo = (ScanCodeResponse) extras.getSerializable("codeInfo");
    }

    public ScanLoginIntent(IntentBase.WebRouteParams params, String qrCode, ScanCodeResponse codeInfo) {
        super(params.toBundle(), null, 0, false);
        this.qrCode = qrCode;
        this.codeInfo = codeInfo;
        extras.putString("qrCode", qrCode);
        extras.putSerializable("codeInfo", codeInfo);
    }

    public String getAccount() {
        return extras.getString("account");
    }

    public Bundle getSdkOptions() {
        return extras.getBundle("sdkOptions");
    }

    public String getSessionId() {
        return extras.getString("sessionId");
    }
}
