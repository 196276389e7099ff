// Stand-in for the account SDK's scan-code pay page parameters: an order by URL or a scanned pay code.
package com.netease.mpay.intent;

import com.netease.mpay.server.response.PayOrderResponse;
import com.netease.mpay.server.response.ScanCodeResponse;

public class ScanPayIntent extends IntentBase {
    public final ScanPayOrder order;
    public final ScanPayQrResult qrResult;

    public ScanPayIntent(IntentBase.WebRouteParams params, ScanPayOrder order) {
        super(params.toBundle());
        this.order = order;
        this.qrResult = null;
    }

    public ScanPayIntent(IntentBase.WebRouteParams params, ScanPayQrResult qrResult) {
        super(params.toBundle());
        this.order = null;
        this.qrResult = qrResult;
    }

    public static class ScanPayOrder {
        public final String uid;
        public final PayOrderResponse order;

        public ScanPayOrder(String uid, PayOrderResponse order) {
            this.uid = uid;
            this.order = order;
        }
    }

    public static class ScanPayQrResult {
        public final ScanCodeResponse codeInfo;

        public ScanPayQrResult(ScanCodeResponse codeInfo) {
            this.codeInfo = codeInfo;
        }
    }
}
