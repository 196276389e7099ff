/*
 * Carries per-quality bandwidth thresholds in Mbps for a region, with separate sets for 1920*1080
 * and 2496*1080, and grades a measured bps against them. The client fills bps after the response
 * is parsed. Every check converts a threshold to bits per second by multiplying it by 1024*1024
 * before comparing. A resolution-specific set is used only when its bluray value is positive;
 * otherwise the base set applies. minBandwidthLimitSwitch and the required quality configured in
 * MiniV1Config decide which grading path runs.
 */
package com.netease.android.zennorio.gaming.net;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import app.zennorio.config.MiniV1Config;

public class SpeedResponse extends SimpleHttp.Response {

    @SerializedName("bluray")
    public int bluray;
    @SerializedName("high")
    public int high;
    @SerializedName("middle")
    public int middle;
    @SerializedName("low")
    public int low;
    @SerializedName("bluray_1080p")
    public int bluray1080p;
    @SerializedName("high_1080p")
    public int high1080p;
    @SerializedName("middle_1080p")
    public int middle1080p;
    @SerializedName("low_1080p")
    public int low1080p;

    @SerializedName("bluray_1081p")
    public int bluray1081p;
    @SerializedName("high_1081p")
    public int high1081p;
    @SerializedName("middle_1081p")
    public int middle1081p;
    @SerializedName("low_1081p")
    public int low1081p;

    @SerializedName("speed_url")
    public String speedUrl;

    // 跳过测速，直接视为通过
    @SerializedName("no_speed_test")
    public boolean noSpeedTest = false;

    // 仅仅判定区域最低 bps > 0
    @SerializedName("min_bandwidth_limit_switch")
    public boolean minBandwidthLimitSwitch = false;

    // 测得的带宽（bit/s）
    public long bps;

    /**
     * Bluray is granted only on measured bandwidth. Below that, a configured required quality of
     * high or middle forces that level even when bps is lower. Example: with high at 8 and bps at
     * 5 Mbps, the result is high if the required quality is high; otherwise it is middle or low by
     * threshold.
     */
    public static String getQualityLevel(long bps, int bluray, int high, int middle) {
        String res;
        if (bps >= bluray * 1024L * 1024L) {
            res = "bluray";
        } else {
            String resolutionRequired = MiniV1Config.instance.getQualityRequired();
            if (bps >= high * 1024L * 1024L || "high".equals(resolutionRequired)) {
                res = "high";
            } else if (bps >= middle * 1024L * 1024L || "middle".equals(resolutionRequired)) {
                res = "middle";
            } else {
                res = "low";
            }
        }
        return res;
    }

    /**
     * Compares bps only against the threshold of the configured required quality, and any value
     * other than bluray, high or middle uses low. Example: required middle with middle at 4 needs
     * at least 4194304 bps.
     */
    public static boolean isBandwidthEnough(long bps, int bluray, int high, int middle, int low) {
        boolean enough;
        String resolutionRequired = MiniV1Config.instance.getQualityRequired();
        if ("bluray".equals(resolutionRequired)) {
            enough =  bps >= bluray * 1024L * 1024L;
        } else if ("high".equals(resolutionRequired)) {
            enough =  bps >= high * 1024L * 1024L;
        } else if ("middle".equals(resolutionRequired)) {
            enough =  bps >= middle * 1024L * 1024L;
        } else {
            enough =  bps >= low * 1024L * 1024L;
        }
        return enough;
    }

    /**
     * Returns true without checking thresholds when the switch is on and some bandwidth was
     * measured. Otherwise the resolution picks the threshold set.
     */
    public boolean isNetworkQualitySupportGaming(String resolution) {
        boolean supportGaming =  true;
        if (!minBandwidthLimitSwitch || bps <= 0) {
            if ("2496*1080".equals(resolution) && bluray1081p > 0) {
                supportGaming = isBandwidthEnough(bps, bluray1081p, high1081p, middle1081p, low1081p);
            } else if ("1920*1080".equals(resolution) && bluray1080p > 0) {
                supportGaming = isBandwidthEnough(bps, bluray1080p, high1080p, middle1080p, low1080p);
            } else {
                supportGaming = isBandwidthEnough(bps, bluray, high, middle, low);
            }
        }
        return supportGaming;
    }

    public long getBytePreSeconds() {
        return bps / 8;
    }

    /**
     * Integer division truncates, so 1.5 Mbps reports 1.
     */
    public int getMbps() {
        return (int) (bps / (1024L * 1024L));
    }

    /**
     * With the switch on, grading uses getQualityLevel, which the required quality can lift and
     * which never returns empty. With the switch off, getQualityLimit grades strictly and returns
     * empty below the low threshold.
     */
    public String getQuality(String resolution) {
        if (minBandwidthLimitSwitch) {
            if ("2496*1080".equals(resolution) && bluray1081p > 0) {
                return getQualityLevel(bps, bluray1081p, high1081p, middle1081p);
            } else if ("1920*1080".equals(resolution) && bluray1080p > 0) {
                return getQualityLevel(bps, bluray1080p, high1080p, middle1080p);
            }
            return getQualityLevel(bps, bluray, high, middle);
        } else {
            return getQualityLimit(resolution);
        }
    }

    /**
     * Returns an empty string when no 1080p threshold set is configured.
     */
    public String getQuality1080() {
        if (bluray1080p <= 0) {
            return "";
        }
        return getQuality("1920*1080");
    }

    public String getQuality1081() {
        if (bluray1081p <= 0) {
            return "";
        }
        return getQuality("2496*1080");
    }

    public String getQuality720() {
        return getQuality("1280*720");
    }

    /**
     * Walks the thresholds from highest to lowest and returns the first one bps meets, with no
     * override from configuration. Example: bluray 20, high 10 and bps at 12 Mbps give high.
     */
    public String getQualityLimit(String resolution) {
        if ("2496*1080".equals(resolution) && bluray1081p > 0) {
            if (bps >= bluray1081p * 1024L * 1024L) {
                return "bluray";
            }
            if (bps >= high1081p * 1024L * 1024L) {
                return "high";
            }
            if (bps >= middle1081p * 1024L * 1024L) {
                return "middle";
            }
            if (bps >= low1081p * 1024L * 1024L) {
                return "low";
            }
            return "";
        }
        if ("1920*1080".equals(resolution) && bluray1080p > 0) {
            if (bps >= bluray1080p * 1024L * 1024L) {
                return "bluray";
            }
            if (bps >= high1080p * 1024L * 1024L) {
                return "high";
            }
            if (bps >= middle1080p * 1024L * 1024L) {
                return "middle";
            }
            if (bps >= low1080p * 1024L * 1024L) {
                return "low";
            }
            return "";
        }
        if (bps >= bluray * 1024L * 1024L) {
            return "bluray";
        }
        if (bps >= high * 1024L * 1024L) {
            return "high";
        }
        if (bps >= middle * 1024L * 1024L) {
            return "middle";
        }
        if (bps >= low * 1024L * 1024L) {
            return "low";
        }
        return "";
    }

    /**
     * Always uses the base threshold set, whatever resolution is in use. It passes outright when
     * the switch is on and bps is positive.
     */
    public boolean isNetworkQualitySupportGaming() {
        return minBandwidthLimitSwitch && bps > 0 || isBandwidthEnough(bps, bluray, high, middle, low);
    }

    /**
     * Checks only the base low threshold, regardless of the required quality and resolution.
     */
    public boolean isPass() {
        if (noSpeedTest)
            return true;
        return bps >= low * 1024L * 1024L ;
    }
}
