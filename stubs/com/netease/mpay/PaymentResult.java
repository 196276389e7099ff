// Stand-in for the account SDK's payment outcomes, each with its code and message.
package com.netease.mpay;

public enum PaymentResult {
    SUCCESS(0, "success"),
    PAY_CHANNEL_ERROR(1, "pay channel error"),
    PAY_CHANNEL_UNKNOWN(2, "pay result unknown"),
    USER_LOGOUT(3, "user logout"),
    USER_CANCEL(4, "user cancel");

    private final int code;
    private final String message;

    PaymentResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
