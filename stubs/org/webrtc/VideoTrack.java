// Stands in for WebRTC's org.webrtc.VideoTrack (only native builds are served): a video track with its sinks. The stand-in has no media, so sinks get no frames.
package org.webrtc;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class VideoTrack extends MediaStreamTrack {
    static final AtomicLong nextSink = new AtomicLong(1L);
    static final Map<Long, VideoSink> wrapped = new ConcurrentHashMap<>();
    static final Map<Long, List<VideoSink>> sinks = new ConcurrentHashMap<>();

    /** The sinks added, with their native wrappers. */
    public final IdentityHashMap<VideoSink, Long> b = new IdentityHashMap<>();

    public VideoTrack(long nativeTrack) {
        super(nativeTrack);
    }

    public static long nativeWrapSink(VideoSink sink) {
        long handle = nextSink.getAndIncrement();
        wrapped.put(handle, sink);
        return handle;
    }

    public static void nativeAddSink(long track, long sink) {
        VideoSink target = wrapped.get(sink);
        if (target != null) {
            sinks.computeIfAbsent(track, t -> new CopyOnWriteArrayList<>()).add(target);
        }
    }

    public static void nativeRemoveSink(long track, long sink) {
        VideoSink target = wrapped.get(sink);
        List<VideoSink> list = sinks.get(track);
        if (target != null && list != null) {
            list.remove(target);
        }
    }

    public static void nativeFreeSink(long sink) {
        wrapped.remove(sink);
    }

    /** Hands a frame to every sink added to this track. */
    public void deliver(VideoFrame frame) {
        List<VideoSink> list = sinks.get(a_4);
        if (list != null) {
            for (VideoSink sink : list) {
                sink.onFrame(frame);
            }
        }
    }
}
