// Stand-in for the wallet SDK's error codes (com.netease.epay.sdk.base.error), not served here.
package com.netease.epay.sdk.base.error;

public class ErrorConstant {
    public static class CUSTOM_CODE {
        public static final String USER_ABORT = "USER_ABORT";
    }
}
