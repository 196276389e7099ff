// Stand-in for the account SDK's order-init response: the pay channel of an order.
package com.netease.mpay.server.response;

public class OrderInit {
    public static class PayChannel {
        public String type;
    }
}
