// Stand-in for the vendor sign-in SDK's order record; the stand-in never pays an order.
package com.netease.ntunisdk.base;

public class OrderInfo {
    public String orderId;
    public String productId;

    @Override
    public String toString() {
        return "OrderInfo(" + orderId + ", " + productId + ")";
    }
}
