package com.netease.android.cloudgame.gaming.net;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.ArrayList;

/**
 * One coin recharge offer of GET /api/v2/recharges?recharge_type=coin.
 */
public class PcRechargeResponse extends SimpleHttp.Response {
    @SerializedName("first_recharge")
    public boolean firstRecharge;
    @SerializedName("price")
    public String price;
    @SerializedName("coins")
    public long coins;
    @SerializedName("bonus_coins")
    public long bonusCoins;

    /**
     * The answer is a JSON array of offers.
     */
    public static final class PcRechargeArrayResponse extends ArrayList<PcRechargeResponse> {
    }
}
