/*
 * Probes latency to candidate media servers and reports the outcome through LatencyCallback.
 * startLatencyTest picks UDP or ping probing from the first response, gathers distinct targets in
 * list order and starts a NetProbe test. On completion the results are written into the responses,
 * and the callback gets the list plus whether any response now passes. Results also build up
 * across calls in latencyCache and udpResults.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.net.MediaServerResponse;

import app.core.executor.DbExecutors;
import net.alletec.NetProbe;
import net.alletec.TestResult;
import app.xlog.NcgLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class LatencyTester {
    /**
     * Ping latencies by URL, added only for responses whose latencyPass() holds; nothing here
     * removes entries.
     */
    public final HashMap<String, Long> latencyCache = new HashMap();
    /**
     * Holds every UDP result received so far; putAll lets a later test overwrite any key it
     * repeats.
     */
    public final Map<String, TestResult> udpResults = new HashMap<>();
    /**
     * Levels 6, 4 and 2 map to error, info and verbose logging; any other level logs nothing.
     */
    public static void logByLevel(int logLevel, Object[] msgs) {
        if (logLevel == 6) {
            NcgLog.errorObjects(msgs);
        } else if (logLevel == 4) {
            NcgLog.infoObjects(msgs);
        } else if (logLevel == 2) {
            NcgLog.verboseObjects(msgs);
        }

    }

    public static void postTask(Runnable task, String queueName) {
       DbExecutors.execute(queueName, task, null);
    }

    public void startLatencyTest(List<MediaServerResponse> response, LatencyTester.LatencyCallback runner) {

        if (ServerListUtils.isUdpTestMode(response)) {
            NcgLog.infoTagged("NetworkTestHandler", "start udp latency detect");

            // The ordered set keeps first-seen order and collapses an ip:port that several servers
            // share.
            HashSet<String> result = new LinkedHashSet<>();

            if (response != null && !response.isEmpty()) {
                Iterator iterator = response.iterator();

                while(iterator.hasNext()) {
                    MediaServerResponse serverResponse = (MediaServerResponse)iterator.next();
                    String[] udpIps = serverResponse.udpIp;
                    if (udpIps != null && udpIps.length != 0) {
                        udpIps = serverResponse.udpIp;
                        if (udpIps != null) {
                            for (String udpIp : udpIps) {
                                if (udpIp != null && udpIp.length() != 0) {
                                    String udpPort = serverResponse.udpPort;
                                    // An ip needs a non-empty value, and its port must be non-null
                                    // and not be blank.
                                    if (udpPort != null && !kotlin.text.StringsKt.isBlank(udpPort)) {
                                        result.add(udpIp + ':' + serverResponse.udpPort);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                result = new LinkedHashSet<>();
            }

            // The second argument is unused; the responses are updated before udpResults is
            // merged, so pass reflects the new data.
            NetProbe.startUdpTest(result, (data, retryUrls) -> {
                NcgLog.infoTagged("NetworkTestHandler", "start latency detect end");
                ServerListUtils.updateUdpResults(response, data);
                LatencyTester.this.udpResults.putAll(data);
                runner.onResult(response, ServerListUtils.hasPassingResponse(response));
            });
        } else {
            NcgLog.infoTagged("NetworkTestHandler", "start https latency detect");

            HashSet<String> resultUrl = new LinkedHashSet<>();
            if (response != null && !response.isEmpty()) {
                Iterator iterator = response.iterator();
                while(iterator.hasNext()) {
                    String url = ((MediaServerResponse)iterator.next()).pingUrl;
                    if (url != null) {
                        Intrinsics.checkNotNullExpressionValue(url, "url");
                        if (url.length() > 0) {
                            resultUrl.add(url);
                        }
                    }
                }
            } else {
                // A null or empty list reaches this branch because isUdpTestMode is false for it,
                // and the probe then starts with no URLs.
                resultUrl = new LinkedHashSet<>();
            }
            NetProbe.startPingTest(resultUrl, latencies -> {
                NcgLog.infoTagged("NetworkTestHandler", "start latency detect end");
                // Only responses whose pingUrl appears in latencies get a new latencyMs, so pass
                // is judged on the fresh results plus any earlier values.
                ServerListUtils.updateLatencyFromCache(response, latencies, latencyCache);
                runner.onResult(response, ServerListUtils.hasPassingResponse(response));
            });
        }
    }

    public interface LatencyCallback {
        void onResult(List<MediaServerResponse> responses, boolean pass);
    }
}
