/*
 * Holds everything needed to start or resume a cloud game stream: user credentials, game code,
 * gateway socket URL, quality, resolution and region. Instances are built from the user's current
 * session info, from a JSON launch payload, or empty through create(). They are checked with
 * isValid and isReady before use. The auth builders package these fields with client info into
 * handshake objects, and update swaps in a new gateway from a ticket.
 */
package com.netease.android.zennorio.gaming.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.gaming.ws.data.AuthData;
import com.netease.android.cloudgame.gaming.ws.data.MobileAuthData;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.session.SessionManager;
import app.core2.EnhanceManager;
import app.game.netstats.CommonSettingManager;
import app.gaming.launcher.SpeedTestPrefs;
import app.platform.misc.DeviceInfo;

import java.io.Serializable;

import org.json.JSONObject;

public final class RuntimeRequest implements Serializable {

    public boolean onlyGamePad = false;
    public int remoteIdx = 0;

    public String gameCode;
    public String userId;
    public String token;
    public String encrypt;
    public String socketUrl;
    public String quality;
    public long bandwidth;
    public int width;
    public int height;
    public String region;
    public String regionName;
    public String liveTicket;
    public boolean free;
    public boolean isPort;
    public boolean pc;

    public int lastWidth = 0;
    /**
     * Defaults to -1 and is sent only through getMobileAuth.
     */
    public int preferNetworkOperator = -1;

    public static RuntimeRequest get(@NonNull UserInfoResponse info) {
        // With no game in progress there is nothing to resume, so callers get null.
        if (null == info.GamePlaying) {
            return null;
        }

        SessionManager sessionMan = SessionManager.getInstance();
        RuntimeRequest req = create();
        req.gameCode = info.GamePlaying.gameCode;
        req.userId = sessionMan.getUid();
        req.token = sessionMan.getToken();
        req.encrypt = sessionMan.getEncryptKey();
        req.socketUrl = info.gatewayUrl;
        req.quality = "high";
        // A missing lockDetail falls back to 1280x720.
        req.width = null == info.GamePlaying.lockDetail ? 1280 : info.GamePlaying.lockDetail.width;
        req.height = null == info.GamePlaying.lockDetail ? 720 : info.GamePlaying.lockDetail.height;
        req.region = info.GamePlaying.region;
        req.regionName = info.GamePlaying.regionName;
        // With no params, the fallback of 1280 still makes isSwitchFromOtherClient return true.
        req.lastWidth = null == info.GamePlaying.params ? 1280: info.GamePlaying.params.width;
        // Any game type other than "mobile" or "cloud-mobile", including a missing one, counts as
        // PC.
        req.pc = !("mobile".equals(info.GamePlaying.gameType) || "cloud-mobile".equals(info.GamePlaying.gameType));
        return req;
    }

    @NonNull
    public static RuntimeRequest create(JSONObject data, boolean pc) {
        RuntimeRequest req = create();
        // A null payload yields an empty request that fails isValid.
        if (null != data) {
            // Missing keys come back as empty strings or zero, which isValid and isReady then
            // reject.
            req.gameCode = data.optString("gamecode");
            req.userId = data.optString("uid");
            req.token = data.optString("token");
            req.encrypt = data.optString("eid");
            req.socketUrl = data.optString("gateway");
            String quality = data.optString("quality");
            int height = data.optInt("height");
            // Height is passed in because the resolved quality can depend on it; the raw height is
            // stored separately below.
            req.quality = CommonSettingManager.resolveQuality(quality, height);// quality may change by {@link CommonSettingManager#resolveQuality}
            // fall back to the stored bandwidth if none was given
            if ((req.bandwidth = data.optLong("bandwidth")) <= 0) {
                req.bandwidth = SpeedTestPrefs.getBandwidth();
            }
            req.width = data.optInt("width");
            req.height = data.optInt("height");
            req.region = data.optString("region");
            req.regionName = data.optString("region_name");
            req.free = data.optBoolean("free", false);
            req.isPort = data.optBoolean("isPort", false);
            req.pc = pc;
        }
        return req;
    }

    @NonNull
    public static RuntimeRequest create() {
        return new RuntimeRequest();
    }

    public final AuthData getAuth(int track) {
        return new AuthData(userId, token, gameCode, width, height, quality,
                DeviceInfo.getClientInfo(EnhanceManager.getContext()), liveTicket, track);
    }

    public final MobileAuthData getMobileAuth() {
        return new MobileAuthData(userId, token, gameCode, width, height, quality,
                DeviceInfo.getClientInfo(EnhanceManager.getContext()), liveTicket, preferNetworkOperator);
    }

    public final String getRatio() {
        return "16:9";
    }

    /**
     * Gives the ratio as a decimal string, Double's rendering of 16/9: "1.7777777777777777".
     */
    public final String getCommonRatio() {
        final double ratio = 16.0 / 9.0;
        return String.valueOf(ratio);
    }

    public boolean isAliGame() {
        return this.region.startsWith("ali");
    }

    public boolean isHmyGame() {
        return this.region.startsWith("hmy");
    }

    public boolean isHszGame() {
        return this.region.startsWith("hsz");
    }

    public boolean isPlayingMyGame() {
        return TextUtils.isEmpty(this.liveTicket);
    }

    public boolean isCloudPc() {
        return "cloud_pc".equals(this.gameCode) || "cloud_pc_high".equals(this.gameCode);
    }

    public boolean isCloudMobile() {
        return "mobile".equals(this.gameCode);
    }
    
    public final boolean isSwitchFromOtherClient() {
        // Any positive recorded width counts, and get sets that width from the game's params.
        return lastWidth > 0;
    }

    public final boolean isValid() {
        // A token equal to the text "null" is rejected along with empty ones.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)
                && !TextUtils.equals("null", token)
                && !TextUtils.isEmpty(gameCode);
    }

    public final boolean isReady() {
        // Readiness adds connection details on top of isValid, so a valid request can still be
        // missing a socket URL or a size.
        return isValid() && !TextUtils.isEmpty(socketUrl) && !TextUtils.isEmpty(quality)
                && width > 0 && height > 0;
    }

    public final void update(@Nullable TicketResponse ticket) {
        if (null == ticket) {
            return;
        }

        // Only the gateway is taken from the ticket; all other fields keep their values.
        this.socketUrl = ticket.gatewayUrl;
    }
}
