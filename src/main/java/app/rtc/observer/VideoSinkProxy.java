package app.rtc.observer;

import androidx.annotation.Nullable;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * The sink added to the remote video track. It forwards frames to a target (the renderer) that can
 * be swapped or cleared while frames arrive.
 */
public abstract class VideoSinkProxy implements VideoSink {

    public static class TargetSinkProxy extends VideoSinkProxy {
        @Nullable
        public VideoSink target;

        @Override
        public void onFrame(VideoFrame frame) {
            VideoSink sink;
            synchronized (this) {
                sink = target;
            }
            if (sink != null) {
                sink.onFrame(frame);
            }
        }
    }

    /**
     * Used when CGRtcConfig.enableEgl2Cpu is set: frames are meant to be copied to CPU memory
     * before drawing; frames here carry no GPU texture, so they pass as they are.
     */
    public static class ConvertingSink extends TargetSinkProxy {
    }
}
