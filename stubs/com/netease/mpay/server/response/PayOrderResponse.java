// Stand-in for the account SDK's pay-order response.
package com.netease.mpay.server.response;

public class PayOrderResponse {
    public String orderNo;
}
