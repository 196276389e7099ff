// Stands in for WebRTC's org.webrtc.SurfaceViewRenderer (only native builds are served): the video view. The stand-in draws nothing; it keeps its settings and hands frames to its EglRenderer.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink, RendererCommon.RendererEvents {

    public final SurfaceEglRenderer c;
    public RendererCommon.RendererEvents d;
    public int e;
    public int f_3;
    public RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    public boolean hardwareScaler = false;
    public boolean pictureInPicture = false;
    public int renderRotateDegrees = 0;

    public SurfaceViewRenderer(Context context) {
        super(context);
        c = new SurfaceEglRenderer(getResourceName());
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = new SurfaceEglRenderer(getResourceName());
    }

    private String getResourceName() {
        try {
            return getResources().getResourceEntryName(getId()) + ": ";
        } catch (Exception e) {
            return "";
        }
    }

    public void setScalingType(RendererCommon.ScalingType type) {
        scalingType = type;
        requestLayout();
    }

    /**
     * Only stored here, whereas WebRTC also updates the surface size when this changes.
     */
    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    public void setRenderRotateDegrees(int degrees) {
        renderRotateDegrees = degrees;
        requestLayout();
    }

    public int getRenderRotateDegrees() {
        return renderRotateDegrees;
    }

    public void setPictureInPicture(boolean pip) {
        pictureInPicture = pip;
    }

    /** Clears the last frame. */
    public void c() {
        // Only resets the first-frame flag, so the next frame reports onFirstFrameRendered again;
        // unlike WebRTC's clearImage, nothing on the surface is cleared.
        synchronized (c.E) {
            c.G = false;
        }
    }

    /** Releases the renderer. */
    public void f() {
        c.release();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        c.onFrame(frame);
    }

    @Override
    public void onFirstFrameRendered() {
        if (d != null) d.onFirstFrameRendered();
    }

    @Override
    public void onFrameResolutionChanged(int width, int height, int rotation) {
        e = rotation % 180 == 0 ? width : height;
        f_3 = rotation % 180 == 0 ? height : width;
        if (d != null) d.onFrameResolutionChanged(width, height, rotation);
        post(this::requestLayout);
    }
}
