/*
 * Gson model wrapping a payment result: the full order, its order id and a separate biz_data
 * string.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class PayResult {
    @SerializedName("order")
    public PayOrder order;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("biz_data")
    public String bizData;
}
