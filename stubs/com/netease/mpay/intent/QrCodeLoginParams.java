// Stand-in for the account SDK's QR-code login screen parameters.
package com.netease.mpay.intent;

import com.netease.mpay.QrCodeLogin;

public class QrCodeLoginParams extends IntentBase {
    public final QrCodeLogin.Info qrCode;

    public QrCodeLoginParams(BaseIntent base, QrCodeLogin.Info qrCode) {
        super(base.getExtras());
        this.qrCode = qrCode;
    }
}
