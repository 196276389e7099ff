// Stands in for WebRTC's org.webrtc.DefaultVideoDecoderFactory (only native builds are served): the default video decoder factory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
