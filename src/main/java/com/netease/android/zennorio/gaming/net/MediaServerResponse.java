/*
 * Holds one media-server region entry parsed by Gson, together with the UDP probe results the
 * client attaches to it, and decides whether that region qualifies for play. updateUdpRet matches
 * raw probe results, keyed by "ip:port", to the region's udpIp list. It keeps the lowest ping and
 * loss seen and caches the best weighted score in maxScore. pass, isScorePass and the per-user
 * getters read that state afterward, so they see the defaults until updateUdpRet has run. Static
 * helpers scan a list of entries to pick regions, look up per-region settings, or check
 * region-name prefixes across a MediaServerResponses list.
 */
package com.netease.android.zennorio.gaming.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.zennorio.network.SimpleHttp;

import app.zennorio.config.MiniV1Config;
import net.alletec.NetProbe;
import net.alletec.TestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaServerResponse extends SimpleHttp.Response {
    @SerializedName("region")
    public String region;
    @SerializedName("name")
    public String name;
    @SerializedName("ip")
    public String ip;
    @SerializedName("port")
    public int port;
    @SerializedName("gateway_url")
    public String gatewayUrl;
    @SerializedName("ping_url")
    @Nullable
    public String pingUrl;
    @SerializedName("speed_url")
    public String speedUrl;
    @SerializedName("isp")
    public int isp;
    @SerializedName("no_speed_test")
    public boolean noSpeedTest = false;
    @SerializedName("is_1080")
    public boolean is1080 = false;
    @SerializedName("load")
    public int load;
    @SerializedName("bandwidth_recommended")
    public int bandwidthRecommended;
    @SerializedName("bandwidth_required")
    public int bandwidthRequired;
    @SerializedName("packet_loss_recommended")
    public float packetLossRecommended;
    @SerializedName("packet_loss_required")
    public float packetLossRequired;
    @SerializedName("latency_recommended")
    public int latencyRecommended;
    @SerializedName("latency_required")
    public int latencyRequired;
    @SerializedName("score_required")
    public int scoreRequired;

    @SerializedName("private")
    public boolean privates;
    @SerializedName("valid")
    public boolean valid;

    @SerializedName("resolution_type")
    public String resolutionType;
    @SerializedName("create_time")
    public long createTime;

    @SerializedName("network_test_method")
    @Nullable
    public String networkTestMethod;
    @SerializedName("udp_ip")
    @Nullable
    public String[] udpIp;
    @SerializedName("udp_port")
    @Nullable
    public String udpPort;
    @SerializedName("ping_weight")
    public int pingWeight;
    @SerializedName("loss_weight")
    public int lossWeight;
    @SerializedName("isp_weight")
    public int ispWeight;
    @SerializedName("load_weight")
    public int loadWeight;

    /**
     * Starts at the probe timeout so that each measured ping in updateUdpRet can only lower it
     * through Math.min. It stays at the timeout when nothing was matched.
     */
    public long latencyMs = NetProbe.config.timeoutMs; // 该区域最小 ping
    /**
     * Starts at 1 (full loss) and only updateUdpRet lowers it. An untested region therefore fails
     * pckLossPass unless packetLossRequired is above 1.
     */
    public float mPckLoss = 1f;
    @Nullable
    public TestResult[] udpLatencyList = null;

    /**
     * Stays 0 until updateUdpRet finds at least one match. isScorePass compares it against
     * scoreRequired.
     */
    public float maxScore = 0;

    public boolean bandwidthSupport1080 = false; // 该区域是否支持 1080p

    /**
     * For echo-tested regions, returns the ping of the highest-scoring UDP address. Otherwise, or
     * when no address scored above 0, it falls back to the minimum latencyMs.
     */
    public long getLatencyForUser(){
        if (isUdpTest()) {
            int maxIndex = getMaxScoreIndex();
            if (udpLatencyList != null && maxIndex >= 0 && maxIndex < udpLatencyList.length && udpLatencyList[maxIndex] != null) {
                return udpLatencyList[maxIndex].pingMs;
            }
        }
        return latencyMs;
    }

    /**
     * Does not check isUdpTest: any filled udpLatencyList with a positive-scoring entry supplies
     * the loss rate. Otherwise the minimum mPckLoss is returned.
     */
    public float getPckLossForUser(){
        int maxIndex = getMaxScoreIndex();
        if (udpLatencyList != null && maxIndex >= 0 && maxIndex < udpLatencyList.length && udpLatencyList[maxIndex] != null) {
            return udpLatencyList[maxIndex].lostRate;
        }
        return mPckLoss;
    }

    /**
     * Builds one map per UDP address holding the score inputs: the isp weight only at the index
     * equal to isp, the ping as a float, and the loss rate. Unmatched addresses get an empty map,
     * so indexes stay aligned with udpIp.
     */
    public Map[] getRawData() {
        if (udpLatencyList == null) {
            return new HashMap[0];
        }

        HashMap[] data = new HashMap[udpLatencyList.length];
        for (int i = 0; i < udpLatencyList.length; i++) {
            if (udpLatencyList[i] == null) {
                data[i] = new HashMap(0);
            } else {
                data[i] = new HashMap(3);
                data[i].put("isp", isp == i ? (float) ispWeight : 0f);
                data[i].put("ping_ms", (float) udpLatencyList[i].pingMs);
                data[i].put("loss_rate", udpLatencyList[i].lostRate);
            }
        }
        return data;
    }

    /**
     * Each address scores ispWeight (only where its index equals isp), plus lossWeight times the
     * delivered fraction, plus pingWeight minus ping floored at 0, plus loadWeight for every
     * entry. Example: isp 0, ispWeight 10, lossWeight 50, pingWeight 100, loadWeight 5, and entry
     * 0 at 40 ms with 0.1 loss give 10 + 45 + 60 + 5 = 120. Missing entries score 0.
     */
    public float[] getScores() {
        if (udpLatencyList == null) {
            return new float[0];
        }

        float[] data = new float[udpLatencyList.length];
        for (int i = 0; i < udpLatencyList.length; i++) {
            if (udpLatencyList[i] == null) {
                data[i] = 0f;
            } else {
                int ispScore = isp == i ? ispWeight : 0;
                float lossScore = lossWeight * (1f - udpLatencyList[i].lostRate);
                float pingScore = Math.max(0, pingWeight - udpLatencyList[i].pingMs);
                float loadScore = loadWeight;

                data[i] = ispScore + lossScore + pingScore + loadScore;
            }
        }
        return data;
    }

    /**
     * Passes outright when speed testing is skipped, and fails when the region is 1080 but
     * bandwidth was not marked as supporting it. With probe results, a single address whose loss
     * and ping are both below the required limits is enough. Without results it falls back to the
     * score for echo regions, or to latencyMs otherwise.
     */
    public boolean pass() {
        if (noSpeedTest) {
            return true;
        }

        boolean qualitySupport = !is1080 || bandwidthSupport1080;
        if (!qualitySupport) {
            return false;
        }

        if (udpLatencyList != null) {
            for (TestResult r : udpLatencyList) {
                if (r != null && r.lostRate < packetLossRequired && r.pingMs < latencyRequired) {
                    return true;
                }
            }
            return false;
        } else {
            return isUdpTest() ? isScorePass() : latencyPass();
        }
    }

    /**
     * Resets udpLatencyList to one slot per udpIp and fills each slot whose "ip:port" key is in
     * rawData, lowering latencyMs and mPckLoss to the best values found. It returns false and
     * leaves state untouched when no UDP address or port is configured. A key present with a null
     * value still counts as tested.
     */
    public boolean updateUdpRet(Map<String, TestResult> rawData) {
        if (udpIp == null || udpIp.length == 0 || TextUtils.isEmpty(udpPort)) {
            return false;
        }

        boolean hasTest = false;
        udpLatencyList = new TestResult[udpIp.length];
        for (int i = 0; i < udpIp.length; i++) {
            String ipPort = udpIp[i] + ":" + udpPort;
            if (rawData.containsKey(ipPort)) {
                udpLatencyList[i] = rawData.get(ipPort);
                if (udpLatencyList[i] != null) {
                    latencyMs = Math.min(latencyMs, udpLatencyList[i].pingMs);
                    mPckLoss = Math.min(mPckLoss, udpLatencyList[i].lostRate);
                }
                hasTest = true;
            }
        }

        // maxScore is refreshed only when something matched. A call with no matches keeps the
        // previous score but has already replaced udpLatencyList with all-null slots.
        if (hasTest) {
            maxScore = getMaxScore();
        }
        return hasTest;
    }

    public static class MediaServerResponses extends ArrayList<MediaServerResponse> {
        @Override
        public boolean add(MediaServerResponse res) {
            return super.add(res);
        }
    }

    /**
     * Adds an entry's region when any of these holds: both the min-latency and min-packet-loss
     * switches are on, speed-test tips are enabled, an echo region passes its score, or a non-echo
     * region passes pass() or has the min-latency switch on. Null or empty input yields an empty
     * list, and duplicate regions are kept.
     */
    public static List<String> getRegion(@Nullable List<MediaServerResponse> res) {
        ArrayList<String> regions = new ArrayList<>();
        if (res == null || res.isEmpty()) {
            return regions;
        }
        for (MediaServerResponse r : res) {
            if ((MiniV1Config.instance.isMinLatencyLimitSwitch() && MiniV1Config.instance.isMinPacketLossLimitSwitch())
                    || MiniConfig.INSTANCE.isSpeedTestTipsEnabled()
                    || (r.isUdpTest() && r.isScorePass()) || (!r.isUdpTest() && (r.pass() || MiniV1Config.instance.isMinLatencyLimitSwitch()))
            ) {
                regions.add(r.region);
            }
        }
        return regions;
    }

    /**
     * Returns the resolutionType of the first entry whose region equals the argument, skipping
     * null regions. Returns an empty string when the list is empty or nothing matches.
     */
    public static String getResolutionType(List<MediaServerResponse> mediaServerResponse, String region) {
        String hitRegionResolutionType = "";
        if (mediaServerResponse == null || mediaServerResponse.isEmpty()) {
            return hitRegionResolutionType;
        }
        for (MediaServerResponse r : mediaServerResponse) {
            if (r.region == null) {
                continue;
            }
            if (r.region.equals(region)) {
                hitRegionResolutionType = r.resolutionType;
                break;
            }
        }
        return hitRegionResolutionType;
    }

    /**
     * Same first-match lookup as getResolutionType, but reads is1080 and defaults to false.
     */
    public static boolean is1080P(List<MediaServerResponse> mediaServerResponse, String region) {
        boolean is1080 = false;
        if (mediaServerResponse == null || mediaServerResponse.isEmpty()) {
            return is1080;
        }
        for (MediaServerResponse r : mediaServerResponse) {
            if (r.region == null) {
                continue;
            }
            if (r.region.equals(region)) {
                is1080 = r.is1080;
                break;
            }
        }
        return is1080;
    }

    /**
     * True only for a MediaServerResponses list with no CG-region entry, so an empty list gives
     * true. Any other object, including a plain List, gives false.
     */
    public static boolean isNoCGRegion(Object respList) {
        if (respList instanceof MediaServerResponse.MediaServerResponses) {
            boolean noCGRegion = true;
            MediaServerResponse.MediaServerResponses list = (MediaServerResponse.MediaServerResponses) respList;
            for (MediaServerResponse r : list) {
                if (r.isCGRegion()) {
                    noCGRegion = false;
                }
            }
            return noCGRegion;
        }
        return false;
    }

    /**
     * Same pattern as isNoCGRegion, but looks for entries that are only bandwidth-tested.
     */
    public static boolean isNoTestBandwidthRegion(Object respList) {
        if (respList instanceof MediaServerResponse.MediaServerResponses) {
            boolean noTestBandwidthRegion = true;
            MediaServerResponse.MediaServerResponses list = (MediaServerResponse.MediaServerResponses) respList;
            for (MediaServerResponse r : list) {
                if (r.isOnlyTestBandWidthRegion()) {
                    noTestBandwidthRegion = false;
                }
            }
            return noTestBandwidthRegion;
        }
        return false;
    }

    /**
     * 返回所有 udp echo 测速结果中的最高分
     */
    public float getMaxScore() {
        float score = 0;
        float[] scores = getScores();
        for (float s: scores) {
            if (s > score) {
                score = s;
            }
        }
        return score;
    }

    /**
     * Returns the index of the first highest score, since ties do not replace it. It stays -1 when
     * there are no results or every score is 0 or less, and the per-user getters treat -1 as
     * having no chosen address.
     */
    public int getMaxScoreIndex() {
        float score = 0;
        int index = -1;
        float[] scores = getScores();
        for (int i = 0; i < scores.length; i++) {
            if (scores[i] > score) {
                score = scores[i];
                index = i;
            }
        }
        return index;
    }


    public boolean isAliRegion() {
        return !TextUtils.isEmpty(region) && region.startsWith("ali");
    }

    /**
     * A region counts as CG when its name starts with none of the hmy, hsz or ali prefixes, so
     * null or empty names count as CG.
     */
    public boolean isCGRegion() {
        return !isHmyRegion() && !isHszRegion() && !isAliRegion();
    }

    /**
     * isDelayPass and isPckLossPass both fall back to the score for echo regions, so that one
     * score decides both checks.
     */
    public boolean isDelayPass() {
        if (noSpeedTest)
            return true;
        return isUdpTest() ? isScorePass() : latencyPass();
    }

    public boolean isHmyRegion() {
        return !TextUtils.isEmpty(region) && region.startsWith("hmy") ;
    }

    public boolean isHszRegion() {
        return !TextUtils.isEmpty(region) && region.startsWith("hsz");
    }

    public boolean isOnlyTestBandWidthRegion() {
        return isAliRegion();
    }

    public boolean isPckLossPass() {
        if (noSpeedTest)
            return true;
        return isUdpTest() ? isScorePass() : pckLossPass();
    }

    /**
     * The comparison is strict: a maxScore equal to scoreRequired fails.
     */
    public boolean isScorePass() {
        return maxScore > scoreRequired;
    }

    /**
     * Only the exact value "echo" selects the score-based path; null or any other method uses the
     * latency and loss fields.
     */
    public boolean isUdpTest() {
        return "echo".equals(networkTestMethod);
    }

    public boolean latencyPass() {
        return latencyMs < latencyRequired;
    }

    public boolean pckLossPass() {
        return mPckLoss < packetLossRequired;
    }
}
