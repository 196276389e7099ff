/*
 * Static helpers that read and update a list of media server responses around latency probing.
 * They choose UDP or ping from the first entry, write probe results into each response, check
 * whether any response passes, sort the list, and look up per-region data. Every helper accepts a
 * null or empty list and answers with -1, false, "ping" or no change, while a null region or
 * result map throws.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.net.MediaServerResponse;

import net.alletec.TestResult;
import app.xlog.NcgLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ServerListUtils {
   /**
    * Returns the max score index of the first response whose region equals region, or -1 when none
    * matches or the list is null or empty.
    */
   public static final int getMaxScoreIndexByRegion(List<? extends MediaServerResponse> responses, String region) {
        if (region == null) {
            Intrinsics.checkNotNullParameter(null, "region");
            throw null;
        }

        if (responses != null && !responses.isEmpty()) {
            Iterator<? extends MediaServerResponse> out = responses.iterator();

            while(out.hasNext()) {
                MediaServerResponse response = (MediaServerResponse)out.next();
                if (Intrinsics.areEqual((Object)region, (Object)response.region)) {
                    return response.getMaxScoreIndex();
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
    /**
     * True at the first response whose pass() holds; false for a null, empty or all-failing list.
     */
    public static final boolean hasPassingResponse(List<? extends MediaServerResponse> responses) {
        if (responses != null && !responses.isEmpty()) {
            Iterator<? extends MediaServerResponse> out = responses.iterator();

            while(out.hasNext()) {
                MediaServerResponse response = (MediaServerResponse)out.next();
                if (response.pass()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

   /**
    * The first response decides for the whole list; a null method there, like an empty list, gives
    * "ping".
    */
   public static final String getNetworkTestMethod(List<? extends MediaServerResponse> responses) {
        String out = "ping";

        if (responses != null && !responses.isEmpty()) {
            String method = ((MediaServerResponse)kotlin.collections.CollectionsKt.first(responses)).networkTestMethod;
            if (method != null) {
                out = method;
            }
        }
        return out;
    }

    /**
     * Only the first response counts, so LatencyTester probes a mixed list entirely in that
     * response's mode.
     */
    public static final boolean isUdpTestMode(List<? extends MediaServerResponse> responses) {
        if (responses != null && !responses.isEmpty()) {
            return ((MediaServerResponse)kotlin.collections.CollectionsKt.first(responses)).isUdpTest();
        } else {
            return false;
        }
    }

    /**
     * Returns true if any response's updateUdpRet reported no match; every response is still
     * visited after a miss, and each miss is logged with its response.
     */
    public static final boolean updateUdpResults(List<? extends MediaServerResponse> responses, Map<String, TestResult> udpResults) {
        if (udpResults == null) {
            Intrinsics.checkNotNullParameter(null, "data");
            throw null;
        }

        if (responses != null && !responses.isEmpty()) {
            Iterator<? extends MediaServerResponse> out = responses.iterator();

            boolean mismatch = false;

            while(out.hasNext()) {
                MediaServerResponse response = (MediaServerResponse)out.next();
                boolean matched = response.updateUdpRet((Map)udpResults);
                if (!matched) {
                    NcgLog.infoObjects(new Object[]{"no udp data match", response});
                    mismatch = true;
                }
            }
            return mismatch;
        } else {
            return false;
        }
    }

    /**
     * Copies latencies into the responses that have a non-empty pingUrl and returns true if any
     * such URL is absent from data. resultCache may be null; when it is given, it receives only
     * passing latencies.
     */
    public static final boolean updateLatencyFromCache(List<? extends MediaServerResponse> serverList, Map<String, Long> data, HashMap<String, Long> resultCache) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(null, "data");
            throw null;
        }

        if (serverList != null && !serverList.isEmpty()) {
            boolean changed = false;

            for (MediaServerResponse response : serverList) {
                String pingUrl = response.pingUrl;

                // The ternary gives 0 for a non-empty URL, so this test means pingUrl is non-null
                // and non-empty.
                if (pingUrl != null && (pingUrl.length() == 0 ? 1 : 0) == 0) {
                    if (!data.containsKey((Object)pingUrl)) {
                        // no result for this url yet
                        changed = true;

                        NcgLog.infoTagged("find url not in cache", pingUrl);
                    } else {
                        // match
                        Long latency = (Long)data.get((Object)pingUrl);
                        if (latency != null) {
                            response.latencyMs = latency;
                            if (resultCache != null) {
                                // save result if pass
                                if (response.latencyPass()) {
                                    // Example: data maps a URL to 45; latencyMs becomes 45, and if
                                    // latencyPass() now holds, the cache stores 45 under that URL.
                                    resultCache.put((String)pingUrl, latency);
                                }
                            }
                        }
                    }
                } else {
                    NcgLog.infoObjects(new Object[]{"not valid ping url,skipping"});
                }
            }

            return changed;
        } else {
            return false;
        }
    }

    public static final void sortByScoreOrLatency(List<? extends MediaServerResponse> list) {
        if (!(list == null || list.isEmpty())) {
            // UDP lists sort by descending max score and all others by ascending latency;
            // Collections.sort is stable, so ties keep their order, and the list must be
            // modifiable.
            Collections.sort(list, isUdpTestMode(list) ? ResponseComparator.byMaxScore : ResponseComparator.byLatency);
        }
    }
}
