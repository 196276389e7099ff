// Stands in for WebRTC's org.webrtc.PeerConnection (only native builds are served). It carries no
// media: it takes the remote offer, builds an answer from it, "gathers" one loopback host
// candidate and reports the signalling, gathering and ICE states a real connection would go
// through (ICE connects when the offer gave candidates, fails otherwise). Once connected it opens
// a websocket to the first remote candidate (/media there) and reports what that link carries:
// the frames and bytes, their rate and gaps, and the round trip of its pings.
package org.webrtc;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PeerConnection {

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum AdapterType { UNKNOWN, ETHERNET, WIFI, CELLULAR, VPN, LOOPBACK, ADAPTER_TYPE_ANY }

    public static class IceServer {
        public final List<String> urls;

        public IceServer(List<String> urls) {
            this.urls = urls;
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public BundlePolicy c = BundlePolicy.BALANCED;
        public RtcpMuxPolicy d = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy e = TcpCandidatePolicy.ENABLED;
        public KeyType k = KeyType.ECDSA;
        public ContinualGatheringPolicy l = ContinualGatheringPolicy.GATHER_ONCE;
        public boolean A;
        public boolean F;
        public AdapterType G = AdapterType.UNKNOWN;
        public SdpSemantics H = SdpSemantics.PLAN_B;
        public int M;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);
    }

    private static final AtomicLong observerHandles = new AtomicLong(1L);
    private static final Map<Long, Observer> observers = new ConcurrentHashMap<>();
    private static final Map<Long, Long> connections = new ConcurrentHashMap<>();
    private static final Map<Long, RTCConfiguration> configurations = new ConcurrentHashMap<>();

    public final long nativePeerConnection;
    public final Observer observer;
    public SignalingState signalingState = SignalingState.STABLE;
    public IceConnectionState iceConnectionState = IceConnectionState.NEW;
    public IceGatheringState iceGatheringState = IceGatheringState.NEW;
    public SessionDescription remoteDescription;
    public SessionDescription localDescription;
    public final List<IceCandidate> remoteCandidates = new ArrayList<>();
    public final List<MediaStreamTrack> senders = new ArrayList<>();
    public final List<MediaStream> remoteStreams = new ArrayList<>();
    public int[] bitrate;
    public boolean closed = false;
    private MediaLink media;

    public PeerConnection(long nativePeerConnection) {
        this.nativePeerConnection = nativePeerConnection;
        Long observerHandle = connections.get(nativePeerConnection);
        this.observer = observerHandle == null ? null : observers.get(observerHandle);
    }

    public static long nativeCreatePeerConnectionObserver(Observer observer) {
        long handle = observerHandles.getAndIncrement();
        observers.put(handle, observer);
        return handle;
    }

    static long register(long handle, long observer, RTCConfiguration configuration) {
        if (!observers.containsKey(observer)) return 0L;
        connections.put(handle, observer);
        configurations.put(handle, configuration);
        return handle;
    }

    private void signaling(SignalingState state) {
        signalingState = state;
        if (observer != null) observer.onSignalingChange(state);
    }

    private void ice(IceConnectionState state) {
        iceConnectionState = state;
        if (observer != null) observer.onIceConnectionChange(state);
    }

    private void gathering(IceGatheringState state) {
        iceGatheringState = state;
        if (observer != null) observer.onIceGatheringChange(state);
    }

    /** Adds a remote ICE candidate. */
    public boolean a(IceCandidate candidate) {
        // This stub queues a candidate even before any remote description is set, and candidates
        // added after setLocalDescription do not change the ICE state. WebRTC instead rejects a
        // candidate that arrives before a remote description.
        if (closed) return false;
        remoteCandidates.add(candidate);
        return true;
    }

    /** Adds a local track to send. */
    public void b(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) {
            throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        }
        senders.add(track);
    }

    public boolean nativeSetBitrate(Integer min, Integer current, Integer max) {
        // The values are only stored in this stub. A null argument throws NullPointerException
        // when it is unboxed, whereas WebRTC's setBitrate takes null to leave that bound unset.
        bitrate = new int[]{min, current, max};
        return true;
    }

    public void nativeSetRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (closed) {
            sdpObserver.onSetFailure("PeerConnection is closed.");
            return;
        }
        // This stub accepts only an offer with at least one m= line and calls the observer before
        // returning. WebRTC also takes answers and pranswers, and it completes the call
        // asynchronously.
        if (description.a != SessionDescription.Type.OFFER || !description.b.contains("m=")) {
            sdpObserver.onSetFailure("SessionDescription is NULL or has no media.");
            return;
        }
        remoteDescription = description;
        for (String line : description.b.split("\n")) {
            if (line.startsWith("a=candidate")) {
                remoteCandidates.add(new IceCandidate("0", 0, line.trim()));
            }
        }
        signaling(SignalingState.HAVE_REMOTE_OFFER);
        MediaStream stream = new MediaStream("remote");
        if (description.b.contains("m=audio")) {
            stream.a.add(new AudioTrack(PeerConnectionFactory.nextHandle()));
        }
        if (description.b.contains("m=video")) {
            stream.b.add(new VideoTrack(PeerConnectionFactory.nextHandle()));
        }
        remoteStreams.add(stream);
        if (observer != null) observer.onAddStream(stream);
        sdpObserver.onSetSuccess();
    }

    /** Creates the answer to the remote offer. */
    public void c(SdpObserver sdpObserver, MediaConstraints constraints) {
        // This stub ignores the constraints and builds the answer by copying the offer's codec
        // lines. WebRTC honours answer constraints and keeps only the offered codecs it supports.
        if (closed || remoteDescription == null || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called without remote offer.");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answerTo(remoteDescription.b)));
    }

    public void nativeSetLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (closed) {
            sdpObserver.onSetFailure("PeerConnection is closed.");
            return;
        }
        localDescription = description;
        signaling(SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        gathering(IceGatheringState.GATHERING);
        if (observer != null) {
            observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + (9000 + nativePeerConnection % 1000) + " typ host generation 0"));
        }
        gathering(IceGatheringState.COMPLETE);
        ice(IceConnectionState.CHECKING);
        ice(remoteCandidates.isEmpty() ? IceConnectionState.FAILED : IceConnectionState.CONNECTED);
        if (iceConnectionState == IceConnectionState.CONNECTED && media == null) {
            String[] candidate = remoteCandidates.get(0).c.trim().split(" ");
            media = new MediaLink(URI.create("ws://" + candidate[4] + ":" + candidate[5] + "/media"));
            media.connect();
        }
    }

    /** Builds an answer: each offered section is accepted with the directions turned round. */
    private String answerTo(String offer) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\n")
                .append("o=- ").append(nativePeerConnection).append(" 2 IN IP4 127.0.0.1\n")
                .append("s=-\n")
                .append("t=0 0\n");
        boolean sendsAudio = false;
        boolean sendsVideo = false;
        for (MediaStreamTrack track : senders) {
            if (track instanceof AudioTrack) sendsAudio = true;
            if (track instanceof VideoTrack) sendsVideo = true;
        }
        String kind = null;
        for (String raw : offer.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' ') > 0 ? line.indexOf(' ') : line.length());
                sdp.append(line).append("\n")
                        .append("a=ice-ufrag:").append(Long.toHexString(nativePeerConnection * 7919L)).append("\n")
                        .append("a=ice-pwd:").append(Long.toHexString(nativePeerConnection * 104729L)).append("\n")
                        .append("a=setup:active\n");
            } else if (kind != null && (line.startsWith("a=rtpmap") || line.startsWith("a=fmtp")
                    || line.startsWith("a=rtcp-fb") || line.startsWith("a=mid"))) {
                sdp.append(line).append("\n");
            } else if (kind != null && (line.equals("a=sendrecv") || line.equals("a=sendonly")
                    || line.equals("a=recvonly") || line.equals("a=inactive"))) {
                boolean sends = "audio".equals(kind) ? sendsAudio : "video".equals(kind) && sendsVideo;
                String direction;
                switch (line) {
                    case "a=sendrecv":
                        direction = sends ? "a=sendrecv" : "a=recvonly";
                        break;
                    case "a=sendonly":
                        direction = "a=recvonly";
                        break;
                    case "a=recvonly":
                        direction = sends ? "a=sendonly" : "a=inactive";
                        break;
                    default:
                        direction = "a=inactive";
                }
                sdp.append(direction).append("\n");
            }
        }
        return sdp.toString();
    }

    /** Standard stats: the candidate pair's state as ICE reports it. */
    public void e(RTCStatsCollectorCallback callback) {
        // This stub returns a single candidate-pair entry, derived from the ICE state alone.
        // WebRTC's report also carries transport, codec, track and RTP stream entries.
        long now = System.currentTimeMillis() * 1000L;
        Map<String, Object> pair = new HashMap<>();
        pair.put("state", iceConnectionState == IceConnectionState.CONNECTED ? "succeeded"
                : iceConnectionState == IceConnectionState.FAILED ? "failed" : "in-progress");
        pair.put("nominated", iceConnectionState == IceConnectionState.CONNECTED);
        Map<String, RTCStats> stats = new HashMap<>();
        stats.put("CP0", new RTCStats(now, "candidate-pair", "CP0", pair));
        callback.onStatsDelivered(new RTCStatsReport(now, Collections.unmodifiableMap(stats)));
    }

    /**
     * Legacy stats: the received video (its type blank, as the app reads it) and the active
     * candidate pair, whose blank-named value is the round trip (ms), all from the media link.
     */
    public boolean f(StatsObserver observer, MediaStreamTrack track) {
        // This stub ignores the track argument and returns the same reports for any track, while
        // WebRTC limits the legacy report to the given track.
        MediaLink link = media;
        long now = System.currentTimeMillis();
        long latency = link == null ? -1 : link.latency(now);
        StatsReport pair = new StatsReport("Conn-0", "googCandidatePair", now,
                new StatsReport.Value[]{
                        new StatsReport.Value("googActiveConnection",
                                String.valueOf(iceConnectionState == IceConnectionState.CONNECTED)),
                        new StatsReport.Value("", String.valueOf(latency))});
        observer.onComplete(link == null ? new StatsReport[]{pair} : new StatsReport[]{link.video(now, videoCodec(), latency), pair});
        return true;
    }

    /** The video codec the offer gave first (its rtpmap name). */
    private String videoCodec() {
        String codec = "";
        if (remoteDescription != null) {
            String sdp = remoteDescription.b;
            int video = sdp.indexOf("m=video");
            int rtpmap = video < 0 ? -1 : sdp.indexOf("a=rtpmap:", video);
            if (rtpmap >= 0) {
                codec = sdp.substring(sdp.indexOf(' ', rtpmap) + 1, sdp.indexOf('/', rtpmap));
            }
        }
        return codec;
    }

    /**
     * The media path to the far end: each binary message is a frame (sequence number, width,
     * height, then its payload). It counts frames, bytes and sequence gaps, keeps the arrival
     * jitter (RFC 3550's running estimate) and times a ping's round trip; the handshake is the
     * first round trip.
     */
    private static final class MediaLink extends WebSocketClient {
        private final ArrayDeque<Long> lastSecond = new ArrayDeque<>();
        private long pingSent = System.currentTimeMillis();
        private long rtt = -1;
        private long bytes;
        private long frames;
        private long lost;
        private long lastSeq = -1;
        private long lastArrival;
        private long lastGap;
        private double jitter;
        private int width;
        private int height;

        MediaLink(URI uri) {
            super(uri);
            setConnectionLostTimeout(0);
        }

        @Override
        public synchronized void onOpen(ServerHandshake handshake) {
            rtt = System.currentTimeMillis() - pingSent;
            pingSent = 0;
        }

        @Override
        public synchronized void onWebsocketPong(WebSocket conn, Framedata f) {
            rtt = System.currentTimeMillis() - pingSent;
            pingSent = 0;
        }

        @Override
        public synchronized void onMessage(ByteBuffer frame) {
            long now = System.currentTimeMillis();
            bytes += frame.remaining();
            long seq = frame.getInt();
            width = frame.getInt();
            height = frame.getInt();
            lost += Math.max(0, seq - lastSeq - 1);
            lastSeq = seq;
            frames++;
            if (lastArrival > 0) {
                long gap = now - lastArrival;
                jitter += (Math.abs(gap - lastGap) - jitter) / 16;
                lastGap = gap;
            }
            lastArrival = now;
            lastSecond.add(now);
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /** The round trip: an unanswered ping has taken at least as long as it has been out. Sends one if none is out. */
        synchronized long latency(long now) {
            long latency = pingSent > 0 ? Math.max(rtt, now - pingSent) : rtt;
            if (pingSent == 0 && isOpen()) {
                pingSent = now;
                sendPing();
            }
            return latency;
        }

        synchronized StatsReport video(long now, String codec, long latency) {
            while (!lastSecond.isEmpty() && lastSecond.peekFirst() <= now - 1000) {
                lastSecond.pollFirst();
            }
            String fps = String.valueOf(lastSecond.size());
            return new StatsReport("ssrc_recv_video", "", now, new StatsReport.Value[]{
                    new StatsReport.Value("mediaType", "video"),
                    new StatsReport.Value("googFrameRateReceived", fps),
                    new StatsReport.Value("googFrameRateDecoded", fps),
                    new StatsReport.Value("googFrameRateOutput", fps),
                    new StatsReport.Value("bytesReceived", String.valueOf(bytes)),
                    new StatsReport.Value("packetsReceived", String.valueOf(frames)),
                    new StatsReport.Value("packetsLost", String.valueOf(lost)),
                    new StatsReport.Value("googNacksSent", String.valueOf(lost)),
                    new StatsReport.Value("googCodecName", codec),
                    new StatsReport.Value("googFrameWidthReceived", String.valueOf(width)),
                    new StatsReport.Value("googFrameHeightReceived", String.valueOf(height)),
                    new StatsReport.Value("googCurrentDelayMs", String.valueOf(latency / 2 + Math.round(jitter))),
                    new StatsReport.Value("googJitterBufferMs", String.valueOf(Math.round(jitter)))});
        }
    }

    public void nativeClose() {
        if (closed) return;
        closed = true;
        if (media != null) media.close();
        ice(IceConnectionState.CLOSED);
        signaling(SignalingState.CLOSED);
    }

    /** Closes and frees the connection. */
    public void d() {
        nativeClose();
        Long observerHandle = connections.remove(nativePeerConnection);
        configurations.remove(nativePeerConnection);
        if (observerHandle != null) observers.remove(observerHandle);
    }
}
