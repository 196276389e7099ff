/*
 * Holds a user's account response as mapped by Gson, plus checks and menu text built from it.
 * Status checks like isFree, isVip, isGameFree and isExpire compare end times with the current
 * time that the server sends inside the same nested block, so the device clock plays no part. The
 * mobile menu getters pick their text in a fixed order: an active vip block first, then an active
 * free block, then a positive free_time_left, then a zero text. The cloud PC getters check both
 * cloudPc and its tipsInfo for null, and return 0 or an empty string when either is missing.
 */
package com.netease.android.zennorio.plugin.export.data;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import app.platform.misc.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户信息响应
 */
public class UserInfoResponse extends SimpleHttp.Response {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("phone")
    public String phone;
    @SerializedName("m_pay_username")
    public String mPayUsername;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("region")
    public String region;
    @SerializedName("region_name")
    public String regionName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("email")
    public String email;
    @SerializedName("coins")
    public long coins;
    @SerializedName("free")
    @Nullable
    public FreeTime free;
    @SerializedName("vip")
    @Nullable
    public VipTime vip;
    @SerializedName("live_room")
    @Nullable
    public LiveRoom joinedLiveRoom;
    @SerializedName("game_playing")
    @Nullable
    public GamePlaying GamePlaying;
    @SerializedName("game_free")
    public GameFreeTime gameFree;
    @SerializedName("cooperation")
    public boolean cooperation = false;
    @SerializedName("pc_cooperation")
    public boolean pc_cooperation = false;
    @SerializedName("free_time_left")
    public int free_time_left;
    @SerializedName("has_realnamed")
    public boolean isRealNamed;
    @SerializedName("is_adult")
    public Boolean isAdult = false;

    @SerializedName("pc_free_time_left")
    public int pcFreeTimeLeft;
    @SerializedName("coins_consume_per_minute")
    public double pcCoinsPerMinute = 1;

    @SerializedName("level")
    public int userLevel;
    @SerializedName("growth_value")
    public String growthValue;

    @SerializedName("m_pay_time")
    public long m_pay_time;

    @SerializedName("gateway_url")
    public String gatewayUrl;
    @SerializedName("yunxin_account")
    @Nullable
    public YunXinAccount yunXinIMAccount;
    @SerializedName("create_time")
    @Nullable
    public long createTime;
    @SerializedName("bluray")
    public boolean bluray;
    @SerializedName("chatroom_text_color")
    public String chatRoomTextColor;

    @SerializedName("debug")
    public Boolean isDebug = false;

    @SerializedName("cloud_mobile")
    @Nullable
    public CloudMobile cloudMobile;
    @SerializedName("cloud_pc")
    @Nullable
    public CloudPc cloudPc;
    @SerializedName("cloud_mobile_data_quota_gb")
    public int cloudMobileDataQuotaGb;
    @SerializedName("cloud_mobile_data_quota_gb_given")
    public int cloudMobileDataQuotaGbGiven;
    @SerializedName("cloud_mobile_recycle_days")
    public int cloudMobileRecycleDays;
    @SerializedName("cloud_mobile_recycle_time")
    public long cloudMobileRecycleTime;
    @SerializedName("vip_cloud_mobile_data_quota_gb")
    public int vipCloudMobileDataQuotaGb;
    @SerializedName("vip_cloud_mobile_recycle_days")
    public int vipCloudMobileRecycleDays;
    @SerializedName("cloud_mobile_tips_type")
    public String cloudMobileTipsType;
    @SerializedName("menu_vip_info_mobile")
    public String menuVipInfoMobile;

    /**
     * True only when the block exists, its end time is nonzero and the end is strictly after the
     * server's current time. For example, end 1000 and current 900 gives true; an end of 0 always
     * gives false.
     */
    public boolean isFree() {
        return free != null
                && free.endTime != 0
                && free.endTime > free.currentTime;
    }

    public boolean isVip() {
        return vip != null
                && vip.endTime != 0
                && vip.endTime > vip.currentTime;
    }


    /**
     * Any positive m_pay_time counts; zero or negative does not.
     */
    public boolean isMiniVip() {
        return m_pay_time > 0;
    }

    /**
     * The same free_time_left value is later passed to TimeFormatter for display.
     */
    public boolean isAwards() {
        return free_time_left > 0;
    }

    /**
     * 优先取 mPayUsername ，然后取 phone 和 email，如果都为空，则显示 userId
     *
     * @return 用户显示账号
     */
    public String getAccount() {
        // Null and empty strings are both skipped through TextUtils.isEmpty. userId is the last
        // fallback and is returned even when it is null or empty itself.
        return !TextUtils.isEmpty(mPayUsername) ? mPayUsername
                : !TextUtils.isEmpty(phone) ? phone
                : !TextUtils.isEmpty(email) ? email
                : userId;
    }

    /**
     * Clamped at zero, so a block whose end is past gives 0, not a negative value. For example,
     * end 100 and current 130 gives max(-30, 0) = 0.
     */
    public long getGameFreeSecondLeft() {
        if (gameFree != null) {
            return Math.max(gameFree.endTime - gameFree.currentTime, 0);
        }
        return 0;
    }

    public long getGameFreeEndTime() {
        if (gameFree != null) {
            return gameFree.endTime;
        }
        return 0;
    }

    /**
     * Stricter than isFree: the current time must also be nonzero and strictly after beginTime. So
     * current == beginTime still gives false.
     */
    public boolean isGameFree() {
        return gameFree != null
                && gameFree.endTime != 0
                && gameFree.currentTime != 0
                && gameFree.currentTime > gameFree.beginTime
                && gameFree.endTime > gameFree.currentTime;
    }

    public boolean isPCGame() {
        // The match is exact and case-sensitive; a null gameType gives false.
        return GamePlaying != null && "pc".equals(GamePlaying.gameType);
    }

    /**
     * Only coins and pcFreeTimeLeft are compared; the vip and free blocks are not read. Two nulls
     * are equal, and a single null is unequal.
     */
    public static boolean sameVipStatus(@Nullable UserInfoResponse r1, @Nullable UserInfoResponse r2) {
        if (r1 == null && r2 == null) {
            return true;
        }
        if (r1 == null || r2 == null) {
            return false;
        }
        if (r1.coins != r2.coins) {
            return false;
        }
        return r1.pcFreeTimeLeft == r2.pcFreeTimeLeft;
    }

    public int getFreeTimeLeft() { // for PC game free
        return pcFreeTimeLeft;

    }

    /**
     * For PC, any positive coin balance is treated as vip.
     */
    public boolean isPcVip() {
        return coins > 0;
    }

    /**
     * For example, 0 or -2 gives 1.0, while 0.5 stays 0.5.
     */
    public double getCoinsPerMinute() {
        return pcCoinsPerMinute <= 0 ? 1.0 : pcCoinsPerMinute;
    }

    /**
     * isVip comes from the caller and is not this.isVip(). Without it, free PC time wins over
     * coins, and the last flag picks which zero text to show.
     */
    public String getMenuMessage(boolean mEnableCheckScore, boolean isVip) {
        if (isVip) {//云币余额
            long coins = this.coins;
            // A zero or negative balance shows the literal zero text instead of the number.
            return (coins > 0) ? String.format("云币余额:%s", coins) : "云币余额:0";
        }
        //体验时长
        int time = pcFreeTimeLeft;
        if (time > 0) {
            // Treats pcFreeTimeLeft as seconds and rounds up to whole minutes: 61 gives
            // ceil(61/60f) = 2, and 60 gives 1.
            return String.format("体验时长-%s分钟", (int) Math.ceil(time / 60f));
        } else if (coins > 0) {
            return String.format("云币余额:%s", coins);
        } else {
            return mEnableCheckScore ? "云币余额:0" : "体验时长-0分钟";
        }
    }

    /**
     * The priority is vip end date, then the days left of free time, then the daily award time,
     * then a zero text.
     */
    public String getMenuMessageMobile() {
        if (vip != null && isVip()) {
            // endTime is read as epoch seconds and widened with 1000L to milliseconds for Date. It
            // is formatted with the China locale and the device's default time zone.
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(vip.endTime * 1000L));
        } else if (free != null && isFree()) {
            FreeTime freeConfig = this.free;
            // Remaining seconds are divided by 86400 and rounded up. For example, 90000 s gives
            // ceil(1.04) = 2 days. isFree already ensures end > current here, so the 0 branch only
            // guards the arithmetic.
            long currentSec = (freeConfig.endTime - freeConfig.currentTime) > 0 ? (
                    int) Math.ceil((freeConfig.endTime - freeConfig.currentTime) / (1.0F * (24 * 60 * 60))) : 0;
            return "无限时长-剩" + currentSec + "天";
        } else if (isAwards()) {
            return "今日时长: " + TimeFormatter.instance.formatHourMinute(free_time_left);
        }
        return "0分钟";
    }

    /**
     * Same priority as getMenuMessageMobile, but vip and free both show their end date with an
     * expiry suffix.
     */
    public String getMenuVipInfoMobile() {
        if (vip != null && isVip()) {
            return new SimpleDateFormat("yyyy.MM.dd到期", Locale.CHINA).format(new Date(vip.endTime * 1000L));
        } else if (free != null && isFree()) {
            return new SimpleDateFormat("yyyy.MM.dd到期", Locale.CHINA).format(new Date(free.endTime * 1000L));
        } else if (isAwards()) {
            return TimeFormatter.instance.formatHourMinute(free_time_left);
        } else {
            return "0分钟";
        }
    }

    /**
     * The short form uses a plain date for vip or free, and "0m" as the zero text.
     */
    public String getMenuVipShortInfoMobile() {
        if (vip != null && isVip()) {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(vip.endTime * 1000L));
        } else if (free != null && isFree()) {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(free.endTime * 1000L));
        } else if (isAwards()) {
            return TimeFormatter.instance.formatHourMinute(free_time_left);
        } else {
            return "0m";
        }
    }

    public long getMobileFreeEndTime() {
        return free == null ? 0 : free.endTime;
    }

    public long getMobileFreeTime() {
        // No clamp here, unlike getGameFreeSecondLeft. An end time that is already past gives a
        // negative value.
        return free == null ? 0 : free.endTime - free.currentTime;
    }

    public long getMobileVipEndTime() {
        return vip == null ? 0 : vip.endTime;
    }

    public long getMobileVipTime() {
        // Can be negative for the same reason as getMobileFreeTime.
        return vip == null ? 0 : vip.endTime - vip.currentTime;
    }

    public int getPCDataQuotaGB() {
        return cloudPc != null ? cloudPc.dataQuotaGb : 0;
    }

    public int getCloudPcRecycleDays() {
        return cloudPc != null ? cloudPc.recycleDays : 0;
    }

    /**
     * Returns an empty string when cloudPc or tipsInfo is missing. It returns null only when the
     * type inside tipsInfo is itself null.
     */
    @Nullable
    public String getCloudPcType() {
        if (cloudPc != null && cloudPc.tipsInfo != null) {
            return cloudPc.tipsInfo.type;
        }
        return "";
    }

    public int getCloudPcNewRecycleDays() {
        return cloudPc != null && cloudPc.tipsInfo != null ? cloudPc.tipsInfo.recycleDays : 0;
    }

    public long getCloudPcExpireTime() {
        return cloudPc != null ? cloudPc.expireTime : 0;
    }

    public int getCloudPcNewExpDays() {
        return cloudPc != null && cloudPc.tipsInfo != null ? cloudPc.tipsInfo.expDays : 0;
    }

    public long getCloudPcRecycledDate() {
        return cloudPc != null && cloudPc.tipsInfo != null ? cloudPc.tipsInfo.recycleDate : 0;
    }

    public long getCloudPcLastExpireTime() {
        return cloudPc != null && cloudPc.tipsInfo != null ? cloudPc.tipsInfo.lastExpireTime : 0;
    }

    public boolean isCloudPcTypeNew() {
        // Each cloud PC type check is an exact, case-sensitive string match and is false when
        // tipsInfo is absent.
        return cloudPc != null && cloudPc.tipsInfo != null && "new".equals(cloudPc.tipsInfo.type);
    }

    public boolean isCloudPcTypeRecreated() {
        return cloudPc != null && cloudPc.tipsInfo != null && "recreated".equals(cloudPc.tipsInfo.type);
    }

    public boolean isCloudPcTypeToExpired() {
        return cloudPc != null && cloudPc.tipsInfo != null && "to_expired".equals(cloudPc.tipsInfo.type);
    }

    public boolean isCloudMobileTypeVip() {
        // Reads the top-level cloudMobileTipsType, not any field inside cloudMobile.
        return "vip".equals(cloudMobileTipsType);
    }

    public boolean isCloudMobileTypeExp() {
        return "exp".equals(cloudMobileTipsType);
    }

    public boolean isCloudMobileTypeExpiredVip() {
        return "expired-vip".equals(cloudMobileTipsType);
    }

    public boolean isExpire() {
        // Both times must be positive, and the expiry must be strictly before the current time.
        // Equal times do not count as expired.
        return cloudPc != null && cloudPc.expireTime > 0 && cloudPc.currentTime > 0
                && cloudPc.expireTime < cloudPc.currentTime;
    }

    /**
     * A missing status counts as not exiting. The comparison is exact.
     */
    public boolean isGameExiting() {
        return GamePlaying != null && "exiting".equals(GamePlaying.status);
    }

    /**
     * VipTime has the same shape. The menu getters treat endTime in both classes as epoch seconds.
     */
    public static final class FreeTime {
        @SerializedName("current_time")
        public long currentTime;
        @SerializedName("end_time")
        public long endTime;
    }

    public static final class VipTime {
        @SerializedName("current_time")
        public long currentTime;
        @SerializedName("end_time")
        public long endTime;
    }

    /**
     * Unlike the free and vip blocks, isGameFree also checks beginTime.
     */
    public static final class GameFreeTime {
        @SerializedName("current_time")
        public long currentTime;
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("begin_time")
        public long beginTime;
    }

    public static final class YunXinAccount {
        @SerializedName("accid")
        public String accid;
        @SerializedName("token")
        public String token;
    }

    public static final class LiveRoom {
        @SerializedName("uid")
        public Long uid;
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("game_code")
        public String gameCode;
        @SerializedName("live_token")
        public String liveToken;
        @SerializedName("live_cid")
        public String liveCid;
        @SerializedName("host_user_id")
        public String hostUserId;
        @SerializedName("host_user_name")
        public String hostUserName;
        @SerializedName("host_avatar_image_url")
        public String hostAvatarImageUrl;
    }

    public static final class GamePlaying {
        @SerializedName("game_code")
        public String gameCode;
        @SerializedName("playing_time")
        public long playingTime;
        /**
         * Has no SerializedName; it is a local monotonic timestamp taken when the object is
         * constructed.
         */
        public long startedAt = SystemClock.elapsedRealtime();
        @SerializedName("game_name")
        public String gameName;
        @SerializedName("game_tags")
        public List<String> gameTags;
        @SerializedName("params")
        public StreamParams params;
        @SerializedName("play_id")
        public String playId;
        @SerializedName("live_can_control")
        public boolean liveCanControl;
        @SerializedName("game_icon")
        public String gameIcon;
        @SerializedName("game_type")
        public String gameType;
        @SerializedName("region")
        public String region;
        @SerializedName("region_name")
        public String regionName;
        @SerializedName("status")
        public String status;
        @SerializedName("lock_detail")
        public Resolution lockDetail;
    }

    public static final class StreamParams {
        @SerializedName("quality")
        public String quality;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }

    public static final class Resolution {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }

    /**
     * Holds expiry data for the cloud mobile; the menu and tips logic above uses the top-level
     * cloudMobile fields instead.
     */
    public static final class CloudMobile {
        @SerializedName("current_time")
        public long currentTime;
        @SerializedName("expire_time")
        public long expireTime;
        @SerializedName("need_move")
        public boolean needMove;
    }

    public static final class CloudPcTipsInfo {
        @SerializedName("type")
        public String type;
        @SerializedName("exp_days")
        public int expDays;
        @SerializedName("recycle_days")
        public int recycleDays;
        @SerializedName("recycle_date")
        public long recycleDate;
        @SerializedName("last_expire_time")
        public long lastExpireTime;
    }

    /**
     * isExpire and the cloud PC getters read this block and its nested tipsInfo.
     */
    public static final class CloudPc {
        @SerializedName("current_time")
        public long currentTime;
        @SerializedName("expire_time")
        public long expireTime;
        @SerializedName("type")
        public int type;
        @SerializedName("cloud_pc_data_quota_gb")
        public int dataQuotaGb;
        @SerializedName("recycle_days")
        public int recycleDays;
        @SerializedName("tips_info")
        public CloudPcTipsInfo tipsInfo;
    }
}
