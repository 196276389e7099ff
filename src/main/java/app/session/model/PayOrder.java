/*
 * Gson model for one payment order with its buyer, goods, prices, platform trade details, status
 * history and refund data. Prices and amounts stay strings exactly as sent, and the time fields
 * mix types: createTime and platformTradeTime are int, the rest long.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class PayOrder {
    /**
     * Numeric record id, separate from the string orderId.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("recharge_id")
    public String rechargeId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("channel")
    public String channel;
    @SerializedName("platform")
    public String platform;
    @SerializedName("sub_platform_id")
    public String subPlatformId;
    @SerializedName("user_ip")
    public String userIp;
    @SerializedName("original_price")
    public String originalPrice;
    @SerializedName("preferential_price")
    public String preferentialPrice;
    @SerializedName("trade_amount")
    public String tradeAmount;
    /**
     * An int, so Gson rejects a JSON number beyond the int range here, while the long time fields
     * accept it.
     */
    @SerializedName("create_time")
    public int createTime;
    @SerializedName("status")
    public String status;
    @SerializedName("status_history")
    public String statusHistory;
    @SerializedName("preferential_prompt")
    public String preferentialPrompt;
    /**
     * Zero when valid_time is absent, as for every primitive field here.
     */
    @SerializedName("valid_time")
    public long validTime;
    @SerializedName("extra")
    public String extra;
    @SerializedName("pay_method")
    public String payMethod;
    @SerializedName("platform_id")
    public String platformId;
    @SerializedName("pay_account_id")
    public String payAccountId;
    @SerializedName("platform_trade_id")
    public String platformTradeId;
    @SerializedName("platform_trade_time")
    public int platformTradeTime;
    @SerializedName("response_data")
    public String responseData;
    @SerializedName("paid_time")
    public long paidTime;
    @SerializedName("refund")
    public String refund;
    @SerializedName("refund_time")
    public long refundTime;
    @SerializedName("update_time")
    public long updateTime;
}
