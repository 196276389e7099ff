/*
 * Gson target whose two coin counts are read from coinsConsume and oriCoinsConsume. Keys missing
 * from the JSON leave the fields at 0 or false.
 */
package app.gaming.coin2;

import com.google.gson.annotations.SerializedName;

public final class FreeCoinsInfo {
    @SerializedName("freeBeginTime")
    public long freeBeginTime;
    @SerializedName("freeEndTime")
    public long freeEndTime;
    @SerializedName("isDailyFree")
    public boolean isDailyFree;
    @SerializedName("coinsConsume")
    public int coins;
    @SerializedName("oriCoinsConsume")
    public int originalCoins;
    @SerializedName("isLimitTime")
    public boolean isLimitTime;
}
