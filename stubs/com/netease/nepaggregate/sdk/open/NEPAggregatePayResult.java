// Stand-in for the aggregate pay SDK (com.netease.nepaggregate), not served here: its result codes.
package com.netease.nepaggregate.sdk.open;

public class NEPAggregatePayResult {
    public enum PayCode {
        SUCCESS(2000), FAIL_CANCEL(4004), ERROR_FAIL(4005), UNKNOWN(4008);

        private final int payCode;

        PayCode(int payCode) {
            this.payCode = payCode;
        }

        public int getPayCode() {
            return payCode;
        }
    }
}
