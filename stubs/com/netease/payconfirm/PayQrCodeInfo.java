// Stand-in for the payment-confirmation SDK's info of a scanned pay code.
package com.netease.payconfirm;

public class PayQrCodeInfo {
    public String qrCode;

    @Override
    public String toString() {
        return "PayQrCodeInfo{qrCode=" + qrCode + "}";
    }
}
