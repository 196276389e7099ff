/*
 * Holds the shared state of one UDP probe run: the targets, each target's reply times, send
 * timestamps keyed by probe index, the socket, and the running and reading flags. UdpSendTask
 * fills sentTimes and the socket. dispatchResult closes the socket, turns each target's reply list
 * into a result with a loss rate and a trimmed mean latency, and posts the map to the callback on
 * the main thread. The running flag ensures a run reports at most once.
 */
package app.net.probe;

import android.os.SystemClock;
import android.util.Log;

import net.alletec.ProbeCallback;
import net.alletec.ProgressListener;
import net.alletec.ProgressTask;
import net.alletec.TestResult;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static net.alletec.NetProbe.log;
import static net.alletec.NetProbe.postToMain;

public final class UdpProbeSession {
    /**
     * Send time of each probe, keyed by the index that UdpSendTask writes into the packet payload.
     */
    public final Map<Integer, Long> sentTimes = new LinkedHashMap<>();
    public final Set<TargetAddress> targets = new LinkedHashSet<>();
    public final Map<TargetAddress, ArrayList<Long>> replies = new LinkedHashMap<>();

    public DatagramSocket socket;
    public Object network;

    /**
     * running gates both the send loop and result dispatch. reading marks that the read side has
     * been started.
     */
    public volatile boolean running;
    public volatile boolean reading;

    public boolean skipGapSleep;

    public final int readTimeoutMs = 1000;
    /**
     * Each target is probed this many times, and dispatchResult uses the same number as the
     * denominator of the loss rate.
     */
    public final int probesPerTarget = 10;
    public final int burstSize = 35;
    public final int gapSleepMs = 50;

    public ProbeCallback listener;
    public ProgressListener progressListener;
    public long startTime;

    /** Posts the percent to the progress listener, when one is set. */
    public final void onProgress(int percent) {
        if (progressListener != null) {
            postToMain(new ProgressTask(progressListener, percent));
        }
    }

    // Number of replies received over all targets
    public static final int totalReplyCount(UdpProbeSession session) {
        int count = 0;
        for (ArrayList<Long> replyList : session.replies.values()) {
            count += replyList.size();
        }
        return count;
    }

    public final void dispatchResult(final Throwable error) {
        log(Log.INFO, "udp", "dispatchResult", running);

        // Clearing running first means only the first call reports, and it also stops the send
        // loop.
        if (!running)
            return;

        running = false;

        try {
            if (socket != null)socket.close();
        } catch (Exception e) {
            log(Log.ERROR, "udp", "fail to stop", e);
        }

        final Map<String, TestResult> results = new LinkedHashMap<>();
        for (TargetAddress targetAddress : targets) {
            List<Long> replyList = new ArrayList<>();
            // Each target needs a list in replies, empty if nothing arrived. A missing list raises
            // NullPointerException before anything is posted.
            List<Long> rawReplyList = replies.get(targetAddress);
            if(rawReplyList == null)throw null;
            replyList.addAll(rawReplyList);

            TestResult result;
            String url = targetAddress.toString();

            // With no replies, the result keeps TestResult's own defaults.
            if (replyList.isEmpty()) {
                log(Log.INFO, "udp", "Task:" + targetAddress + " all packet lost, using default");
                result = new TestResult(url);
            }
            else {
                int targetSize = replyList.size();
                result = new TestResult(url);
                // For example, 7 replies out of 10 give 1 - 7/10 = 0.3.
                result.lostRate = 1.0f - ((float)targetSize) / probesPerTarget;

                if (targetSize > 1) Collections.sort(replyList);

                // With more than five replies, the fastest and slowest are dropped before
                // averaging, so 7 sorted replies leave the middle 5.
                if (targetSize > 5) {
                    replyList.remove(0);
                    replyList.remove(replyList.size() - 1);
                }

                long pingCost = 0;
                for (long time : replyList) pingCost += time;

                result.pingMs = pingCost / (replyList.isEmpty() ? 1 : replyList.size());
            }

            results.put(url, result);
        }

        long useTime = SystemClock.elapsedRealtime() - startTime;
        log(Log.INFO, "udp", "use time:" + useTime);

        postToMain(new Runnable() {
            @Override
            public void run() {
                if(listener != null)listener.onComplete(results, error);
            }
        });
    }


}
