/*
 * Sends the UDP probes of a UdpProbeSession on a worker thread. It opens a socket with a 1000 ms
 * read timeout and 2 MB buffers and, on API 23 and later, binds it to the session's network. It
 * then sends probesPerTarget rounds of 4-byte packets, one per target per round. Each packet
 * carries a running index whose send time goes into sentTimes. The read side starts before the
 * first send. After the last send the task waits one read timeout and calls dispatchResult,
 * passing any exception that ended sending.
 */
package app.net.probe;

import android.net.Network;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Set;

import static net.alletec.NetProbe.log;
import static net.alletec.NetProbe.runOnSyncThread;

public final class UdpSendTask implements Runnable {
    public final UdpProbeSession owner;

    public UdpSendTask(UdpProbeSession session) {
        owner = session;
    }

    @Override
    public final void run() {
        log(Log.INFO, "udp", "innerStartWrite");

        try {
            // Indexes restart at 0 for each run, because the next index is the current size of
            // sentTimes.
            owner.sentTimes.clear();

            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(owner.readTimeoutMs);
            socket.setSendBufferSize(1024 * 1024 * 2);
            socket.setReceiveBufferSize(1024 * 1024 * 2);
            // The socket is stored on the session so dispatchResult can close it.
            owner.socket = socket;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // network is held as Object, so binding happens only when it is a Network on API
                // 23 and later. A bind failure ends sending through the outer catch.
                if (owner.network instanceof Network){
                    try {
                        ((Network) owner.network).bindSocket(owner.socket);
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }

            // Targets are the keys of replies, so only targets that have a reply list get probed.
            Set<TargetAddress> targets = owner.replies.keySet();
            int numBytesSinceLastSleep = 0;

            // One buffer and one packet are reused for every send and retargeted before each.
            final byte[] payload = new byte[4];
            final DatagramPacket payloadPacket = new DatagramPacket(payload, payload.length);

            for (int probeCounter = 0;
                 probeCounter < owner.probesPerTarget && owner.running;
                 probeCounter++) {
                for (TargetAddress targetAddress : targets) {
                    if (!owner.running)
                        break;

                    // The index equals the number of probes sent so far in this run; with 4
                    // targets, the third target of the second round gets index 6.
                    int i = owner.sentTimes.size();
                    long sentTime = SystemClock.elapsedRealtime();

                    owner.sentTimes.put(i, sentTime);

                    // Big-endian encoding of the index, so 258 becomes the bytes 0, 0, 1, 2.
                    payload[0] = (byte) (i >> 24);
                    payload[1] = (byte) (i >> 16);
                    payload[2] = (byte) (i >> 8);
                    payload[3] = (byte) i;
                    payloadPacket.setAddress(targetAddress.address);
                    payloadPacket.setPort(targetAddress.port);
                    payloadPacket.setData(payload);
                    payloadPacket.setLength(payload.length);

                    // The read side starts just before the first send. While reading is set, later
                    // sends do not start it again.
                    if (!owner.reading) {
                        innerStartRead();
                    }

                    try {
                        if(owner.socket == null)throw null;
                        owner.socket.send(payloadPacket);
                    } catch (IOException e) {
                        log(Log.INFO, "udp", "fail to send", targetAddress, e);
                    }

                    // After every burstSize sends (35), the loop pauses for gapSleepMs (50 ms)
                    // unless skipGapSleep is set, then the count restarts.
                    numBytesSinceLastSleep++;
                    if  (numBytesSinceLastSleep >= owner.burstSize) {
                        if (!owner.skipGapSleep) {
                            try {
                                Thread.sleep(owner.gapSleepMs);
                            } catch (InterruptedException e) {
                                log(Log.ERROR, "udp", "gapSleepTime : fail to sleep", e);
                            }
                        }

                        numBytesSinceLastSleep = 0;
                    }
                }
            }

            // 等待读取线程超时结束
            try {
                Thread.sleep(owner.readTimeoutMs);
            } catch (InterruptedException e) {
                log(Log.INFO, "udp", "fail to sleep(readPacketTimeout)", e);
            }

            log(Log.INFO, "udp", "Exceeded timeout:" + owner.readTimeoutMs + "ms");

            // This call is reached even when running was cleared early, in which case
            // dispatchResult returns without reporting.
            owner.dispatchResult(null);
        } catch (Exception e) {
            log(Log.ERROR, "udp", "write error", e);
            // Socket creation, option or bind failures are reported as the result's error.
            owner.dispatchResult(e);
        }

        log(Log.INFO, "udp", "finish write thread");
    }

    private void innerStartRead() {
        log(Log.INFO, "udp", "innerStartRead");

        // A stopped session never starts reading.
        if (!owner.running) return;

        // The flag is set before the handoff, so the check on the next send already sees it.
        owner.reading = true;

        // 耗时操作, 丢给子线程
        runOnSyncThread(new UdpReadTask(owner), "STT-Read");
    }
}
