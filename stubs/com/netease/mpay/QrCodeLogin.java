// Stand-in for the account SDK's QR-code login: only the type of the code info the panel passes on.
package com.netease.mpay;

public class QrCodeLogin {
    public static class Info {
        public String code;
    }
}
