package com.netease.android.cloudgame.plugin.export.data;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * One recharge item of GET /api/v2/recharges. Prices are in yuan; type 0 is play time bought once,
 * type 1 a VIP subscription. durationUnit 1 counts duration in days, anything else in hours.
 */
public final class RechargeInfo {
    @SerializedName("id")
    public String rechargeId;
    @SerializedName("type")
    public int type;
    @SerializedName("vip_type")
    public int vipType;
    @SerializedName("name")
    public String name;
    @SerializedName("prompt_text")
    public String promptText;
    @SerializedName("price")
    public double price;
    @SerializedName("original_price")
    public double originalPriceValue;
    @SerializedName("show_original_price")
    public boolean showOriginalPrice;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("duration")
    public double duration;
    @SerializedName("duration_unit")
    public int durationUnit;

    public final transient Lazy<String> originalPrice = LazyKt.lazy(() -> format(originalPriceValue));

    private static String format(double yuan) {
        return new DecimalFormat("0.##").format(yuan);
    }

    public String getPrice() {
        return format(price);
    }

    public String priceText() {
        return getPrice();
    }
}
