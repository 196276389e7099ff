/*
 * Connects a device camera to a WebRTC video source in response to camera commands. On a first
 * open, handleCameraCommand picks a Camera2 or Camera1 enumerator, chooses a capturer by the
 * requested facing, and starts capture into the source through a SurfaceTextureHelper; a later
 * open with a different facing switches cameras instead. The same object receives the capturer's
 * events and forwards them as "open", "close" or "error" to the optional CameraEventListener.
 * dispose stops capture and releases the capturer, source and helper.
 */
package app.rtc.camera;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.net.DeviceParam;

import app.service.ServiceLocator;
import app.service.api.SecurityService;
import app.xlog.NcgLog;

import java.util.ArrayList;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.HardwareVideoEncoder;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoSource;

public final class CameraDevice implements CameraVideoCapturer.CameraEventsHandler {
  private static final String TAG = "CameraDevice";
  @Nullable
  public final VideoSource videoSource;
  public final PeerConnectionFactory peerConnectionFactory;
  public final Activity activity;
  public final EglBase eglBase;
  @Nullable
  public CameraVideoCapturer videoCapturer;
  @Nullable
  public SurfaceTextureHelper surfaceTextureHelper;

  /**
   * True from a fresh openCamera until the next stopCamera; it decides whether an open builds a
   * new capturer or only checks for a facing change.
   */
  public boolean started = false;
  /**
   * Holds the last accepted open command; its facing is compared with later opens to decide on a
   * switch.
   */
  @Nullable
  public DeviceParam deviceParam;
  /**
   * Receives the forwarded camera events; while it is null, events are only logged.
   */
  @Nullable
  public CameraEventListener eventListener = null;

  public CameraDevice(Activity activity, EglBase eglBase, PeerConnectionFactory factory) {
    peerConnectionFactory = factory;
    this.activity = activity;
    this.eglBase = eglBase;
    // The factory is prepared before its handle is used to create the native source, and that
    // source is shared by every capturer this object creates.
    peerConnectionFactory.b();
    videoSource = new VideoSource(
        PeerConnectionFactory.nativeCreateVideoSource(peerConnectionFactory.a, false, true));
  }

  /**
   * Capture stops first. The listener is then dropped, so later camera callbacks only log. After
   * that the capturer, source and helper are released in turn.
   */
  public final void dispose() {
    stopCamera();
    eventListener = null;

    if (videoCapturer != null) {
      videoCapturer.a();
      videoCapturer = null;
    }
    if (videoSource != null) {
      videoSource.a();
    }
    if (surfaceTextureHelper != null) {
      SurfaceTextureHelper helper = surfaceTextureHelper;
      Logging.d(Logging.Severity.LS_INFO, "SurfaceTextureHelper", "dispose()");
      ThreadUtils.d(helper.handler, () -> helper.b());
      surfaceTextureHelper = null;
    }
  }

  /**
   * Returns true when the op is handled, including opens that end up doing nothing. Returns false
   * for a null param, an empty or unknown op, or a failed security check.
   */
  public final boolean handleCameraCommand(@Nullable DeviceParam param) {
    if (param == null || TextUtils.isEmpty(param.op)) {
      return false;
    }
    switch (param.op) {
      case "closeCamera":
        stopCamera();
        return true;
      case "openCamera":
        SecurityService security = ServiceLocator.get(SecurityService.class);
        boolean permissionBlocked = security.isBlocked(Manifest.permission.CAMERA);
        // Opening continues only when isBlocked reports true for the camera permission; otherwise
        // the command is reported as unhandled.
        if (!permissionBlocked) {
          return false;
        }
        // The command counts as handled but does nothing when there is no source or activity to
        // capture with.
        if (videoSource == null || activity == null) {
          return true;
        }
        HardwareVideoEncoder.G = true;
        HardwareVideoEncoder.H = true;
        if (started) {
          // While already running, only a different facing triggers a switch, e.g. stored facing 0
          // and new facing 1. The same facing, or no stored param, leaves the camera as it is.
          if (deviceParam != null && deviceParam.facing != param.facing) {
            deviceParam = param;
            if (videoCapturer != null) {
              videoCapturer.switchCamera(new CameraSwitchListener());
            }
          }
        } else {
          started = true;
          deviceParam = param;
          // deviceParam is the same object as param, so the codec size written here is also the
          // size capture starts with below. Only height is tested, so a zero width with a nonzero
          // height is kept.
          if (deviceParam.height == 0) {
            // 高度为 0 时，按设备 AVC 硬件编码器的能力选择分辨率
            Point codecInfo = getCodecInfo();
            deviceParam.width = codecInfo.x;
            deviceParam.height = codecInfo.y;
          }

          CameraEnumerator enumerator;
          if (Camera2Enumerator.isSupported(activity)) {
            enumerator = new Camera2Enumerator(activity);
          } else {
            enumerator = new Camera1Enumerator(true);
          }
          boolean frontCamera = 1 == param.facing;
          ArrayList<String> availableDeviceNames = new ArrayList<>();
          for (String device : enumerator.getDeviceNames()) {
            availableDeviceNames.add(device);
          }
          // Any capturer or helper left from an earlier open is released, so each fresh start
          // creates a new pair.
          if (videoCapturer != null) {
            videoCapturer.a();
          }
          if (surfaceTextureHelper != null) {
            SurfaceTextureHelper helper = surfaceTextureHelper;
            ThreadUtils.d(helper.handler, () -> helper.b());
            surfaceTextureHelper = null;
          }
          videoCapturer = null;
          String targetCameraName = null;
          // First pass takes the first name for which enumerator.c passes when facing is 1, or
          // enumerator.d passes otherwise, and that yields a capturer.
          for (String position : availableDeviceNames) {
            if (frontCamera && enumerator.c(position)) {
              CameraVideoCapturer capturer = enumerator.createCapturer(position, this);
              if (capturer != null) {
                videoCapturer = capturer;
                targetCameraName = position;
                break;
              }
            }
            if (!frontCamera && enumerator.d(position)) {
              CameraVideoCapturer capturer = enumerator.createCapturer(position, this);
              if (capturer != null) {
                videoCapturer = capturer;
                targetCameraName = position;
                break;
              }
            }
          }
          // The fallback takes the first name that yields any capturer; if none does, nothing
          // starts, yet the command still returns true.
          if (targetCameraName == null) {
            for (String position : availableDeviceNames) {
              CameraVideoCapturer capturer = enumerator.createCapturer(position, this);
              if (capturer != null) {
                videoCapturer = capturer;
                break;
              }
            }
          }
          if (videoCapturer != null) {
            surfaceTextureHelper =
                SurfaceTextureHelper.create("CaptureThread", eglBase.e());
            videoCapturer.initialize(surfaceTextureHelper, activity, videoSource.capturerObserver);
            // A non-positive fps falls back to 30, e.g. fps 0 gives 30.
            videoCapturer.d(param.width, param.height, param.fps > 0 ? param.fps : 30);
          }
        }
        return true;
    }
    return false;
  }

  /**
   * started is cleared before the capturer is touched, so the next open takes the fresh-start path
   * even if this call throws; the exception is only printed.
   */
  public final void stopCamera() {
    started = false;
    try {
      if (videoCapturer != null) {
        videoCapturer.b();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Scans encoders with an AVC type, skipping names that start with OMX.google or c2.android. The
   * first type that supports a size at 30 fps decides the result: 1280x720 when 1280x736 passes,
   * else 840x360, else 640x360. With no match at all it returns 640x360.
   */
  private Point getCodecInfo() {
    int codecCount = MediaCodecList.getCodecCount();
    for (int i = 0; i < codecCount; i++) {
      MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
      if (info.isEncoder() &&
          !info.getName().startsWith("OMX.google") &&
          !info.getName().startsWith("c2.android")) {
        for (String type : info.getSupportedTypes()) {
          if (!TextUtils.isEmpty(type) && type.contains("avc")) {
            MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
            if (capabilities.getVideoCapabilities().areSizeAndRateSupported(1280, 736, 30)) {
              return new Point(1280, 30 * 24);
            }
            if (capabilities.getVideoCapabilities().areSizeAndRateSupported(70 * 12, 30 * 12, 30)) {
              return new Point(70 * 12, 30 * 12);
            }
            if (capabilities.getVideoCapabilities().areSizeAndRateSupported(640, 30 * 12, 30)) {
              return new Point(640, 30 * 12);
            }
          }
        }
      }
    }
    return new Point(640, 30 * 12);
  }

  /**
   * Forwarded as a close event with empty params.
   */
  @Override
  public void a() {
    NcgLog.infoTagged(TAG, "onCameraClosed");
    if (eventListener != null) {
      eventListener.dispatchEvent("close", "");
    }
  }

  /**
   * Forwarded as an error carrying the tip text.
   */
  @Override
  public void b(String tip) {
    NcgLog.infoObjects(TAG, "onCameraFreezed", tip);
    if (eventListener != null) {
      eventListener.dispatchEvent("error", tip);
    }
  }

  @Override
  public void c(String error) {
    NcgLog.infoObjects(TAG, "onCameraError", error);
    if (eventListener != null) {
      eventListener.dispatchEvent("error", error);
    }
  }

  /**
   * Only logged; no event is dispatched.
   */
  @Override
  public void d(String camera) {
    NcgLog.infoObjects(TAG, "onCameraOpening", camera);
  }

  /**
   * Forwarded as an error with the fixed text CameraDisconnected.
   */
  @Override
  public void e() {
    NcgLog.infoTagged(TAG, "onCameraDisconnected");
    if (eventListener != null) {
      eventListener.dispatchEvent("error", "CameraDisconnected");
    }
  }

  /**
   * The first frame, not the open command, is what produces the open event.
   */
  @Override
  public void f() {
    NcgLog.infoTagged(TAG, "onFirstFrameAvailable");
    if (eventListener != null) {
      eventListener.dispatchEvent("open", "");
    }
  }

  /**
   * Switch results are only logged and never reach the CameraEventListener.
   */
  public static final class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler {
    @Override
    public void onCameraSwitchError(String tip) {
      NcgLog.infoObjects(TAG, "onCameraSwitchError", tip);
    }

    @Override
    public void onCameraSwitchDone(boolean success) {
      NcgLog.infoObjects(TAG, "onCameraSwitchDone", success);
    }
  }

  /**
   * This class sends it type open, close or error, with params either empty or the error text.
   */
  public interface CameraEventListener {
    void dispatchEvent(String type, String params);
  }
}
