// Stand-in for the account SDK's scanned-code info: what the code asks for (login or pay) and the
// game and user it names.
package com.netease.mpay.server.response;

import com.netease.payconfirm.PayQrCodeInfo;

import java.io.Serializable;

public class ScanCodeResponse implements Serializable {
    public Type type;
    public String appId;
    public String gameName;
    public String userName;

    public static ScanCodeResponse from(PayQrCodeInfo info) {
        ScanCodeResponse response = new ScanCodeResponse();
        response.type = Type.QRCODE_PAY;
        return response;
    }

    public enum Type {
        QRCODE_LOGIN,
        QRCODE_PAY
    }
}
