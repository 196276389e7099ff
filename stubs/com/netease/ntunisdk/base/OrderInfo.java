// Stand-in for the vendor sign-in SDK's order record. Orders start unpaid (status 0); nothing
// here ever marks one paid.
package com.netease.ntunisdk.base;

public class OrderInfo {
    private final String productId;
    private String orderId = "";
    private int orderStatus;
    private String orderErrReason = "";
    private String orderChannel = "";
    private int count = 1;
    private String orderDesc = "";
    private String orderCurrency = "";
    private boolean webPayment;
    private String qrCodeParams = "";
    private String uid = "";
    private String aid = "";
    private String serverId = "";
    private String userName = "";
    private String jfExtInfo = "";

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderErrReason() {
        return orderErrReason;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderCurrency(String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    public void setIsWebPayment(boolean webPayment) {
        this.webPayment = webPayment;
    }

    public void setQrCodeParams(String qrCodeParams) {
        this.qrCodeParams = qrCodeParams;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setJfExtInfo(String jfExtInfo) {
        this.jfExtInfo = jfExtInfo;
    }

    @Override
    public String toString() {
        return "OrderInfo(" + productId + ", " + orderId + ", status " + orderStatus + ", x" + count + ")";
    }
}
