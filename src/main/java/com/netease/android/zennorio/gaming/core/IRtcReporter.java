/*
 * Names the properties tracked in a streaming session's RTC statistics: download progress,
 * round-trip time, render time, and the counts and durations of small and large lags.
 */
package com.netease.android.zennorio.gaming.core;

public interface IRtcReporter {
    enum RtcProp {
        download_progress,

        last_download_progress,// 上一个统计周期结束的download_progress
        last_download_time,// 上一个统计周期结束的系统时间

        air_rtt,

        render_ms,

        little_lags_count,
        big_lags_count,
        little_lags_time,
        big_lags_time,

        current_lags_score,// 当前卡顿评分

        is_serious_lags// 上个周期是否是严重卡顿
    }
}
