// Stand-in for the vendor sign-in SDK's order listener (the stand-in never completes an order).
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
    void orderCheckDone(OrderInfo orderInfo);

    void orderConsumeDone(OrderInfo orderInfo);
}
