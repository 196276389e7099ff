/*
 * Samples WebRTC receive statistics for a streamed game session, turns them into network status
 * records of at most one per second, and batches those records for upload. start() stores the
 * request and renderer, then calls run(). run() asks the WebRtcClient for stats on its executor.
 * The observer parses them into a fresh ReportSnapshot and, while running, posts onSnapshot to the
 * main thread. onSnapshot fires one-shot callbacks, appends a JSON record, checks for a weak
 * network, notifies listeners, uploads after 60 records and reschedules run() after 100 ms or 1 s.
 * stop() ends the loop and flushes pending records.
 */
package app.game.netstats;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.view.notify.NetPoorHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import app.platform.misc.CustomizeConfig;
import app.platform.misc.DeviceInfo;
import kotlin.ranges.RangesKt;
import app.zennorio.config.MiniV1Config;
import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.rtc.RtcListeners;
import app.rtc.WebRtcClient;
import app.session.SessionManager;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.coin2.StreamStatus;
import app.core2.EnhanceManager;
import app.core.callback.UpgradeCallback;
import app.core.callback.ReporterImpl;
import app.core.callback.QuietUploadRequest;
import event.bus.EventBus;
import event.bus.EventBuses;
import event.bus.EventBusImpl;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.RenderStatistics;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

public final class NetStatsReporter implements Runnable, IRtcReporter {
    /**
     * Built once in the static block as manufacturer, device and model joined by commas, and sent
     * as "navtive_type" in every record.
     */
    public static final String deviceInfo;
  /**
   * Notified with each valid snapshot from notifyListeners on the main thread; being a set, adding
   * the same listener twice keeps one entry.
   */
  @NonNull public final HashSet<SnapshotListener> listeners = new HashSet<>(2);
  @NonNull public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Read through getProp, which treats any non-Long value as 0; buildJson writes the download
   * baseline back here and resets air_rtt after reporting it.
   */
  public final ArrayMap<RtcProp, Object> rtcValues = new ArrayMap<>();
  @Nullable
  public ReportSnapshot lastSnapshot = null;
  @Nullable
  public RuntimeRequest runtimeRequest;
  /**
   * Volatile because the stats observer reads it off the main thread; false makes the observer
   * drop results and onSnapshot return without rescheduling.
   */
  public volatile boolean running = false;
  public String userId;
  /**
   * Stats timestamp in ms of the last snapshot that passed the one-second gate; starting at 0 lets
   * the first valid snapshot through.
   */
  public double lastSampleTime;
  /**
   * One-shot: cleared just before it fires in applyPendingCallbacks, and cleared by stop.
   */
  public volatile EncoderCallback encoderCallback;
  @Nullable public RtcListeners renderer;
  /**
   * One-shot task run on the first snapshot with a positive received frame rate; while set, it is
   * handled before encoderCallback.
   */
  public volatile Runnable pendingRunnable;
  /**
   * Last resolution applied by checkResolutionChange, compared as strings so an unchanged size
   * does not repost the aspect ratio.
   */
  public String lastHeight = "0";
  public String lastWidth = "0";
  /**
   * Records waiting for upload; uploadStatus swaps in a new empty array after handing the
   * serialized text off.
   */
  @NonNull public JSONArray pendingStatus = new JSONArray();
  public final WeakNetToaster weakNetToaster = new WeakNetToaster();

  public String extraInfo = "";

  public String offerIp = "";

  @Deprecated
  public final void setExtraInfo(String info) {
    // A null argument is ignored, so extraInfo keeps its previous value and never becomes null.
    if (info != null) {
      extraInfo = info;
    }
  }

  /**
   * Counts consecutive sampled snapshots over the delay and loss thresholds; onSnapshot calls it
   * only after the one-second gate, so each count step is one recorded sample.
   */
  public final class WeakNetToaster {
    public int delayCount;
    public int lossCount;

    /**
     * Thresholds are reread from config on each call. With the defaults, latencies of 120, 130 and
     * 150 raise delayCount to 1, 2 and 3, and reaching 3 fires the event. Any sample at or below
     * 100 resets delayCount to 0. packetLoss is the percentage buildJson computed just before this
     * call, so a loss above 1 percent counts.
     */
    public final void checkWeakNet(@Nullable ReportSnapshot snapshot) {
      // An invalid snapshot leaves both counters unchanged.
      if (!snapshot.stats.valid) return;
      int delayTime =
          MiniV1Config.instance
              .getInt("mini", "weak_toast_delay_time", 3);
      int delayThreshold =
          MiniV1Config.instance
              .getInt("mini", "weak_toast_delay", 100);
      int lossTime =
          MiniV1Config.instance
              .getInt("mini", "weak_toast_loss_time", 3);
      int lossThreshold =
          MiniV1Config.instance
              .getInt("mini", "weak_toast_loss", 1);
      delayCount = snapshot.stats.latency > delayThreshold ? delayCount + 1 : 0;
      lossCount = snapshot.stats.packetLoss > lossThreshold ? lossCount + 1 : 0;
      if (delayCount >= delayTime || lossCount >= lossTime) {
        // Both counters reset before posting, so another trigger needs a fresh run of bad samples.
        delayCount = 0;
        lossCount = 0;
        // The event is posted from the main thread and carries a runnable that clears both
        // counters again if it is run.
        mainHandler.post(
            () -> {
              EventBus bus = EventBuses.global;
              NetPoorHandler.RunnableHolder holder = new NetPoorHandler.RunnableHolder(() -> {
                  NetStatsReporter.WeakNetToaster.this.delayCount = 0;
                  NetStatsReporter.WeakNetToaster.this.lossCount = 0;
              });
              ((EventBusImpl) bus).post(holder);
            });
      }
    }
  }

    /**
     * One stats sample: run() creates it per request, parseStats fills it, then onSnapshot reads
     * it on the main thread.
     */
    public static final class ReportSnapshot implements Snapshot {
        @NonNull
        public final NetStatsReporter owner;
        public final StreamStatus stats = new StreamStatus();
        public IntPair range;

        /**
         * Returns null when there is no request or when this or the previous snapshot is invalid,
         * so the first valid sample yields no record. Before building, it writes packetLoss and
         * bitrate into this snapshot and updates the owner's download baseline.
         */
        @UiThread
        public JSONObject buildJson(@Nullable RuntimeRequest runtimeRequest, @Nullable ReportSnapshot previous) {
            if (previous == null || !previous.stats.valid || !this.stats.valid || runtimeRequest == null) {
                return null;
            }

            if (previous.stats.valid && this.stats.valid) {
                // Whole seconds via integer division. A gap under 1000 ms gives 0 and skips loss
                // and bitrate, leaving their defaults. This happens when the 100 ms poll runs. For
                // loss, 190 received plus 10 lost gives 10*100/200 = 5 percent. Negative deltas
                // are clamped to 0.
                long intervalSeconds = (this.stats.timestamp - previous.stats.timestamp) / 1000L;
                if (intervalSeconds != 0L) {
                    long lostDiff = RangesKt.coerceAtLeast(this.stats.packetsLost - previous.stats.packetsLost, 0L);
                    long recvDiff = RangesKt.coerceAtLeast(this.stats.packetsReceived - previous.stats.packetsReceived, 0L);
                    long totalPackets = recvDiff + lostDiff;
                    this.stats.packetLoss = totalPackets == 0L ? 0L : lostDiff * 100L / totalPackets;

                    double bytesDiff = this.stats.bytesReceived - previous.stats.bytesReceived;
                    // Megabits are 1024-based. For example, 2,621,440 bytes over 2 s gives
                    // 20,971,520 bits / 2 = 10,485,760 b/s, and dividing by 1024*1024 gives 10.0.
                    double bitsPerSecond = bytesDiff * 8.0 / intervalSeconds;
                    double mbps = bitsPerSecond / 1024.0 / 1024.0;
                    double rounded;
                    // A NaN rate, for instance from an undefined byte delta, is reported as 0.
                    if (Double.isNaN(mbps)) {
                        rounded = 0.0;
                    } else {
                        double scaled = mbps * 100;
                        if (Double.isNaN(scaled)) {
                            throw new IllegalArgumentException("Cannot round NaN value.");
                        }
                        // round to two decimals, clamped to the int range
                        rounded = (scaled > Integer.MAX_VALUE
                                ? Integer.MAX_VALUE
                                : scaled < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(scaled)) / 100.0;
                    }
                    this.stats.bitrate = rounded;
                }
            }

            HashMap<String, Object> payload = new HashMap<>(20);
            // Wall-clock Unix seconds, unlike the elapsedRealtime clock used for the download rate
            // below.
            payload.put("create_time", System.currentTimeMillis() / 1000L);
            payload.put("latency", this.stats.latency);
            payload.put("quality", runtimeRequest.quality);
            payload.put("bandwidth", runtimeRequest.bandwidth);
            payload.put("region", runtimeRequest.region);
            payload.put("fps_received", this.stats.fpsReceived);
            payload.put("fps_decoded", this.stats.fpsDecoded);
            payload.put("fps_output", this.stats.fpsOutput);
            payload.put("nackCount", this.stats.nacksSent);

            //网络id
            String networkId = ExtFunctionsKt.networkId;
            if (TextUtils.isEmpty(networkId)) {
                networkId = DeviceInfo.getNetworkName();
                ExtFunctionsKt.networkId = networkId;
            }
            payload.put("navtive_network", networkId);

            payload.put("navtive_type", deviceInfo);
            payload.put("navtive_decoder", this.stats.decoderName);
            payload.put("game_code", runtimeRequest.gameCode);
            payload.put("bitrate", this.stats.bitrate);

            // Monotonic time; the current progress and time are stored as the baseline for the
            // next record before the rate is derived.
            long now = SystemClock.elapsedRealtime();
            long currentDownloadProgress = this.owner.getProp(RtcProp.download_progress);
            long lastDownloadProgress = this.owner.getProp(RtcProp.last_download_progress);
            long lastDownloadTime = this.owner.getProp(RtcProp.last_download_time);
            this.owner.rtcValues.put(RtcProp.last_download_progress, currentDownloadProgress);
            this.owner.rtcValues.put(RtcProp.last_download_time, now);
            double downloadBitsPerSecond;
            // Zero when there is no earlier progress or the clock has not advanced, which also
            // avoids dividing by zero.
            if (lastDownloadProgress <= 0L || now <= lastDownloadTime) {
                downloadBitsPerSecond = 0.0;
            } else {
                downloadBitsPerSecond = (currentDownloadProgress - lastDownloadProgress) / ((now - lastDownloadTime) / 1000.0);
            }
            // Progress per second times 8, over 1024², rounded to two decimals; a delta of
            // 1,310,720 in one second gives 1.25 * 8 = 10.0.
            double downloadBitrate = Math.round(downloadBitsPerSecond / 1024.0 / 1024.0 * 8.0 * 100.0) / 100.0;
            payload.put("d_bitrate", downloadBitrate);

            payload.put("packet_loss", this.stats.packetLoss);
            payload.put("user_id", this.owner.userId);

            // A positive value is reported once. The -1 written back is an Integer, which getProp
            // reads as 0, so later records send -1 until a new positive Long is stored.
            long airRtt = this.owner.getProp(RtcProp.air_rtt);
            if (airRtt > 0L) {
                // reset so the same value is not reported twice
                this.owner.rtcValues.put(RtcProp.air_rtt, -1);
            } else {
                airRtt = -1L;
            }
            payload.put("", airRtt);

            payload.put("cur_delay", this.stats.currentDelayMs);

            payload.put("decode_ms", this.stats.decodeMs);
            payload.put("jitter_ms", this.stats.jitterBufferMs);
            // Render and lag figures are whatever was last stored in rtcValues, or 0 when unset.
            payload.put("render_ms", this.owner.getProp(RtcProp.render_ms));
            payload.put("ll_count", this.owner.getProp(RtcProp.little_lags_count));
            payload.put("bl_count", this.owner.getProp(RtcProp.big_lags_count));
            payload.put("", this.owner.getProp(RtcProp.little_lags_time));
            payload.put("", this.owner.getProp(RtcProp.big_lags_time));
            payload.put("cl_score", this.owner.getProp(RtcProp.current_lags_score));
            payload.put("offer_ip", this.owner.offerIp);

            return new JSONObject(payload);
        }

        /**
         * Scans each report once. A report of the matched type that has mediaType video and
         * bytesReceived fills the stream fields. An active candidate pair supplies latency.
         * Missing numbers become -1, and unparsed text is passed -1 as the fallback.
         */
        @WorkerThread
        public void parseStats(@Nullable StatsReport[] reports) {
            if (reports == null) return;

            for (StatsReport item : reports) {
                if (item == null || item.values == null) continue;
                if (item.values.length == 0) continue;

                if ("".equals(item.type)) {
                    boolean video = false;
                    boolean found = false;
                    String recvFps = null; //帧率
                    String decodedFps = null; //解码帧率
                    String outputFps = null; //帧率
                    String bytesReceived = null; //有用于每秒计算

                    String packetsLost = null;
                    String packetsReceived = null;
                    String nacksSent = null;
                    String decoderName = null;
                    String codecName = "";
                    String height = "";
                    String width = "";
                    String currentDelayMs = null;
                    String decodeMs = null;
                    String jitterBufferMs = null;

                    for (StatsReport.Value value : item.values) {
                        if ("mediaType".equals(value.name) && "video".equals(value.value)) {
                            video = true;
                        } else if ("googFrameRateReceived".equals(value.name)) {
                            recvFps = value.value;
                        } else if ("googFrameRateDecoded".equals(value.name)) {
                            decodedFps = value.value;
                        } else if ("googFrameRateOutput".equals(value.name)) {
                            outputFps = value.value;
                        } else if ("bytesReceived".equals(value.name)) {
                            bytesReceived = value.value;
                            found = true;
                        } else if ("packetsLost".equals(value.name)) {
                            packetsLost = value.value;
                        } else if ("packetsReceived".equals(value.name)) {
                            packetsReceived = value.value;
                        } else if ("googNacksSent".equals(value.name)) {
                            nacksSent = value.value;
                        } else if ("codecImplementationName".equals(value.name)) {
                            decoderName = value.value;
                        } else if ("googCodecName".equals(value.name)) {
                            codecName = value.value != null ? value.value : "";
                        } else if ("googFrameHeightReceived".equals(value.name)) {
                            height = value.value != null ? value.value : "";
                        } else if ("googFrameWidthReceived".equals(value.name)) {
                            width = value.value != null ? value.value : "";
                        } else if ("googCurrentDelayMs".equals(value.name)) {
                            currentDelayMs = value.value;
                        } else if ("googDecodeMs".equals(value.name)) {
                            decodeMs = value.value;
                        } else if ("googJitterBufferMs".equals(value.name)) {
                            jitterBufferMs = value.value;
                        }
                    }

                    // Reports of this type without video media or bytesReceived are skipped and
                    // leave the stats untouched.
                    if (!video || !found) {
                        continue;
                    }

                    //更新到时间戳
                    this.stats.timestamp = ExtFunctionsKt.toLongSafely(item.timestamp);
                    this.stats.fpsReceived = recvFps != null ? ExtFunctionsKt.toIntSafely(recvFps, -1) : -1;
                    this.stats.fpsDecoded = decodedFps != null ? ExtFunctionsKt.toIntSafely(decodedFps, -1) : -1;
                    this.stats.fpsOutput = outputFps != null ? ExtFunctionsKt.toIntSafely(outputFps, -1) : -1;
                    this.stats.bytesReceived = bytesReceived != null ? ExtFunctionsKt.toLongSafely(bytesReceived, -1L) : -1L;
                    this.stats.packetsLost = packetsLost != null ? ExtFunctionsKt.toLongSafely(packetsLost, -1L) : -1L;
                    this.stats.packetsReceived = packetsReceived != null ? ExtFunctionsKt.toLongSafely(packetsReceived, -1L) : -1L;
                    this.stats.nacksSent = nacksSent != null ? ExtFunctionsKt.toLongSafely(nacksSent, -1L) : -1L;
                    this.stats.decoderName = decoderName != null ? decoderName : "";
                    this.stats.codecName = codecName;
                    this.stats.frameWidth = width;
                    this.stats.frameHeight = height;
                    this.stats.currentDelayMs = currentDelayMs != null ? ExtFunctionsKt.toIntSafely(currentDelayMs, -1) : -1;
                    this.stats.decodeMs = decodeMs != null ? ExtFunctionsKt.toIntSafely(decodeMs, -1) : -1;
                    this.stats.jitterBufferMs = jitterBufferMs != null ? ExtFunctionsKt.toIntSafely(jitterBufferMs, -1) : -1;
                } else if ("googCandidatePair".equals(item.type)) {
                    boolean isConnected = false;
                    String p2pDelay = null;
                    for (StatsReport.Value value : item.values) {
                        if ("googActiveConnection".equals(value.name) && "true".equals(value.value)) {
                            isConnected = true;
                        } else if ("".equals(value.name)) {
                            p2pDelay = value.value;
                        }
                        // Stops scanning this pair as soon as both the active flag and the value
                        // are found.
                        if (isConnected && p2pDelay != null) {
                            break;
                        }
                    }
                    // Inactive pairs are ignored, so latency comes only from the active connection
                    // and keeps its initial value if none is reported.
                    if (!isConnected || p2pDelay == null) continue;
                    this.stats.latency = ExtFunctionsKt.toLongSafely(p2pDelay, -1L);
                }
            }
            // Set whenever reports is non-null, even if nothing matched; the fields then keep
            // their initial values.
            this.stats.valid = true;
        }

        /**
         * Level 1 picks the medium color and any other level the high color; heads other than
         * "delay" and "lost" get the normal color.
         */
        public final int getNetStateColor(String head, int level) {
            if ("delay".equals(head)) {
                return CGApp.getResources().getColor(

                        level == 1 ? R.color.gaming_net_state_delay_medium_color : R.color.gaming_net_state_delay_high_color
                );
            } else if ("lost".equals(head)) {
                return CGApp.getResources().getColor(

                        level == 1 ? R.color.gaming_net_state_lost_medium_color : R.color.gaming_net_state_lost_high_color
                );
            } else {
                return CGApp.getResources().getColor(
                        R.color.gaming_net_state_delay_normal_color
                );
            }
        }

        public ReportSnapshot(@NonNull NetStatsReporter owner) {
            this.owner = owner;
        }
    }

    public static final class IntPair {
        public final int width;
        public final int height;

        public IntPair(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final IntPair RANGE = new IntPair(41, 66);

    /**
     * The result picks the next poll delay in onSnapshot: true means 100 ms, false means 1 s.
     * Returns true while a one-shot still waits for frames, and also right after pendingRunnable
     * runs, so the encoder callback is checked on a quick later poll. Returns false once the
     * encoder callback fires or when nothing is waiting.
     */
    @UiThread
    public final boolean applyPendingCallbacks(final ReportSnapshot snapshot) {
        if (this.pendingRunnable != null) {
            // No received frames yet: keep the task and poll again quickly.
            if (snapshot.stats.fpsReceived <= 0) {
                return true;
            }
            Runnable pending = this.pendingRunnable;
            // Cleared before running so the task fires only once.
            this.pendingRunnable = null;
            if (pending != null) {
                pending.run();
            }
            return true;
        }

        if (this.encoderCallback != null) {
            int decodedWidth = 0;
            String widthStr = snapshot.stats.frameWidth;
            // Unparseable width is logged and treated as 0, which keeps waiting.
            if (!TextUtils.isEmpty(widthStr)) {
                try {
                    decodedWidth = Integer.parseInt(widthStr);
                } catch (NumberFormatException e) {
                    NcgLog.errorStack(e);
                }
            }

            if (decodedWidth <= 0) {
                return true;
            } else {
                EncoderCallback callback = this.encoderCallback;
                // Cleared before invoking so the callback fires at most once.
                this.encoderCallback = null;
                String codecName;
                String decoderName;

                if (callback != null) {
                    int height = 0;
                    String heightStr = snapshot.stats.frameHeight;
                    if (!TextUtils.isEmpty(heightStr)) {
                        try {
                            height = Integer.parseInt(heightStr);
                        } catch (NumberFormatException e) {
                            NcgLog.errorStack(e);
                        }
                    }

                    codecName = snapshot.stats.codecName;
                    if (!TextUtils.isEmpty(codecName)) {
                        int codecIndex = -1;
                        // Unknown codec names fall through to the default branch with index -1.
                        switch (codecName) {
                            case "VP8":
                                codecIndex = 2;
                                break;
                            case "H264":
                                codecIndex = 1;
                                break;
                            case "H265":
                                codecIndex = 0;
                                break;
                            default:
                                break;
                        }

                        if (codecIndex == 0) {
                            decoderName = "";
                        } else if (codecIndex == 1) {
                            decoderName = "";
                        } else if (codecIndex == 2) {
                            decoderName = "";
                        } else {
                            decoderName = "";
                        }
                    } else {
                        decoderName = "";
                    }

                    callback.onEncoderInfo(decodedWidth, height, decoderName);
                }

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Runs on the main thread. When not running it returns without rescheduling, which ends the
     * polling loop. An invalid snapshot skips processing but still reschedules in 1 s.
     */
    public void onSnapshot(ReportSnapshot snapshot) {
        if (!this.running) {
            return;
        }
        boolean applied = false;
        if (snapshot.stats.valid) { // hasValue
            applied = applyPendingCallbacks(snapshot);
            // With lastSampleTime 5000, a snapshot at 5800 adds no record, while one at 6000
            // builds a record and moves lastSampleTime to 6000.
            if ((double) snapshot.stats.timestamp - this.lastSampleTime >= 1000.0) {
                JSONObject built = snapshot.buildJson(this.runtimeRequest, this.lastSnapshot);
                if (built != null) {
                    this.pendingStatus.put(built);
                }
                this.lastSampleTime = (double) snapshot.stats.timestamp;
                this.weakNetToaster.checkWeakNet(snapshot);
            }
            // Updated on every valid snapshot, so buildJson's baseline is the immediately previous
            // sample, not the previous record.
            this.lastSnapshot = snapshot;
            notifyListeners(snapshot);
            // Uploads once 60 records have queued.
            if (this.pendingStatus.length() >= 60) {
                uploadStatus();
            }
        }

        // Removing first keeps at most one scheduled run.
        this.mainHandler.removeCallbacks(this);
        this.mainHandler.postDelayed(this, applied ? 100L : 1000L);
    }

    /**
     * Serializes the queue and posts an upload of it to the reporter's worker handler. The queue
     * is replaced even when that handler is null, so those records are dropped.
     */
    public final void uploadStatus() {
        if (this.pendingStatus.length() > 0) {
            UpgradeCallback server = EnhanceManager.getCallback();
            String state = this.pendingStatus.toString();
            ReporterImpl reporter = (ReporterImpl) server;
            String api = RuntimeEnv.config.nrUrl + "/api/v1/network-status";
            Handler handler = reporter.workerHandler;
            if (handler != null) {
                handler.post(new QuietUploadRequest(state, api, api));
            }
            this.pendingStatus = new JSONArray();
        }
    }

    /**
     * Called from start and from the main handler. Stats are requested on the WebRtcClient
     * executor, and all parsing happens inside the observer callback.
     */
    @Override
    public final void run() {
        RtcListeners renderer = this.renderer;
        if (renderer == null) {
            return;
        }
        StatsObserver observer = reports -> {
            final ReportSnapshot snapshot = new ReportSnapshot(NetStatsReporter.this);
            snapshot.parseStats(reports);
            Runnable runnable = () -> onSnapshot(snapshot);

            RuntimeRequest request = NetStatsReporter.this.runtimeRequest;
            // The resolution check runs only when the request's pc flag is set.
            if (request != null && request.pc) {
                checkResolutionChange(reports);
            }

            // Checked again here so results that arrive after stop are dropped.
            if (running) {
                mainHandler.post(runnable);
            }
        };

        WebRtcClient client = (WebRtcClient) renderer;
        WebRtcClient.executor.execute(() -> client.requestStats(observer));
    }

    /**
     * Once a matching report yields both width and height that differ from the last ones, it
     * stores them and posts setAspectRatio to the main handler. A reported dimension of "0" aborts
     * the whole check.
     */
    public final void checkResolutionChange(@Nullable StatsReport[] reports) {
        if (reports == null) {
            return;
        }

        for (StatsReport item : reports) {
            if (item.values == null || item.values.length == 0 || !"".equals(item.type)) {
                continue;
            }
            String widthNew = null;
            String heightNew = null;

            for (StatsReport.Value value : item.values) {
                if ("googFrameHeightReceived".equals(value.name)) {
                    if ("0".equals(value.value)) {
                        return;
                    }
                    heightNew = value.value;
                } else if ("googFrameWidthReceived".equals(value.name)) {
                    if ("0".equals(value.value)) {
                        return;
                    }
                    widthNew = value.value;
                }
                if (heightNew != null && widthNew != null) {
                    if (lastWidth.equals(widthNew) && lastHeight.equals(heightNew)) {
                        break;
                    }
                    lastWidth = widthNew;
                    lastHeight = heightNew;
                    // The width and height strings joined by a separator literal.
                    String ratio = widthNew + "" + heightNew;

                    SimpleHttp http = SimpleHttp.instance;
                    Runnable applyRatio = new Runnable() {
                        public final void run() {
                            RtcListeners renderer = NetStatsReporter.this.renderer;
                            if (renderer != null) {
                                ((WebRtcClient) renderer).setAspectRatio(ratio);
                                NcgLog.verbose("apply video change", ratio);
                            }
                        }
                    };
                    http.mainHandler.post(applyRatio);
                    break;
                }
            }
        }
    }

    /**
     * Only non-null listeners are called, synchronously and in set iteration order.
     */
    public final void notifyListeners(ReportSnapshot snapshot) {
        if (this.listeners.isEmpty()) {
            return;
        }

        for (SnapshotListener listener : this.listeners) {
            if (listener != null) {
                listener.onReport(snapshot);
            }
        }

    }

    /**
     * Missing or non-Long values, such as an Integer, read as 0.
     */
    public Long getProp(RtcProp id) {
        Object value = this.rtcValues.get(id);
        if (value instanceof Long) {
            return (Long) value;
        }
        return 0L;
    }

    public final void addListener(SnapshotListener snapshotListener) {
        if (snapshotListener != null) {
            listeners.add(snapshotListener);
        }
    }

    public final void setPendingRunnable(Runnable runnable) {
        this.pendingRunnable = runnable;
    }

    public final void setEncoderCallback(EncoderCallback callback) {
        this.encoderCallback = callback;
    }

    public final void removeListener(SnapshotListener snapshotListener) {
        if (snapshotListener != null) {
            listeners.remove(snapshotListener);
        }
    }

    /**
     * Does nothing unless both arguments are present and the request is ready. Otherwise it
     * registers this object as the RenderStatistics reporter, builds the standard from the saved
     * benchmark config, which may be null, and samples at once through run().
     */
    public final void start(RuntimeRequest runtimeRequest, @Nullable RtcListeners renderer) {
        if (renderer == null || runtimeRequest == null || !runtimeRequest.isReady()) {
            return;
        }
        this.running = true;
        this.runtimeRequest = runtimeRequest;
        this.renderer = renderer;
        this.userId = SessionManager.getInstance().getUid();
        String benchmarkName = CustomizeConfig.prefs.getString("generic_config_benchmark_config", null);
        NcgLog.infoTagged("RenderStatistics", String.valueOf(benchmarkName));
        RenderStatistics watch = RenderStatistics.getInstance();
        RenderStatistics.StatisticsStandard standard = new RenderStatistics.StatisticsStandard(benchmarkName);
        watch.reporter = this;
        watch.standard = standard;
        run();
    }

    /**
     * Clears the loop and both one-shots, detaches from RenderStatistics and flushes queued
     * records. A stats request already in flight is dropped by the running check.
     */
    public final void stop() {
        this.running = false;
        this.mainHandler.removeCallbacks(this);
        this.encoderCallback = null;
        this.pendingRunnable = null;
        RenderStatistics.getInstance().reporter = null;
        this.uploadStatus();
    }

    static {
        StringBuilder manufacturerInfo = new StringBuilder();
        manufacturerInfo.append(Build.MANUFACTURER);
        manufacturerInfo.append(",");
        manufacturerInfo.append(Build.DEVICE);
        manufacturerInfo.append(",");
        manufacturerInfo.append(Build.MODEL);
        deviceInfo = manufacturerInfo.toString();
    }

    /**
     * Fired once with the first positive decoded width, the parsed height and a decoder name.
     */
    public interface EncoderCallback {
        void onEncoderInfo(int decodedWidth, int height, String decoderName);
    }

    /**
     * Receives each valid snapshot on the main thread.
     */
    public interface SnapshotListener {
        void onReport(Snapshot nsSnapshot);
    }

    public interface Snapshot {}

}
