/*
 * Manages one WebRTC session for a remote game stream: it sets up an EGL-backed
 * SurfaceViewRenderer and global WebRTC state on the calling thread, then builds the
 * PeerConnectionFactory, peer connection, answer and teardown on one shared single-thread
 * executor. connect stores the send/receive mode, takes audio focus and queues
 * createPeerConnection, which applies the remote offer and queues its ICE candidates until
 * createAnswer adds them. PeerObserver receives engine callbacks: it routes the first remote video
 * track into videoSink and the renderer, applies volume to remote audio, and reports signalling
 * and ICE states to stateListener. When ICE gathering completes, it hands the possibly
 * codec-filtered localSdp to sdpCallback. release disconnects, frees view-side resources and
 * finally queues dispose on the same executor, so teardown runs after any queued work.
 */
package app.rtc;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.gaming.core.CGRtcConfig;

import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.MouseHelper;
import app.service.ServiceLocator;
import app.core2.EnhanceManager;
import app.platform.misc.AudioFocusHelper;
import app.platform.misc.DeviceInfo;
import app.rtc.camera.CameraDevice;
import app.rtc.camera.NetworkChangeListener;
import app.rtc.observer.AudioRecordErrorLogger;
import app.rtc.observer.AudioTrackErrorLogger;
import app.rtc.observer.PeerConnectionLogger;
import app.rtc.observer.VideoSinkProxy;
import app.service.api.SecurityService;
import app.xlog.NcgLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.ContextUtils;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.EglRenderer$2;
import org.webrtc.GlRectDrawer;
import org.webrtc.IceCandidate;
import org.webrtc.JNILogging;
import org.webrtc.Loggable;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaSource;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.NativeLibrary;
import org.webrtc.NativeLibraryLoader;
import org.webrtc.NetworkMonitor;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.SurfaceEglRenderer;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import rtc.egl.EglBaseFactory;

public final class WebRtcClient implements RtcListeners  {
    private static final String TAG = "RTCClient";

    /**
     * Single worker thread shared by all instances; factory creation, peer connection setup,
     * closing and disposal are queued here so they run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable public Activity activity;
    @Nullable public SurfaceViewRenderer renderer;
    @Nullable public PeerConnectionFactory factory;
    @Nullable public PeerConnection peerConnection;
    @Nullable public EglBase eglBase;
    @Nullable public ErrorListener sdpCallback;
    @Nullable public EventListener stateListener;
    @Nullable public MediaConstraints sdpConstraints;
    @Nullable public AudioSource audioSource;
    @Nullable public CameraDevice videoSourceHelper;
    @Nullable public AudioTrack audioTrack;
    /**
     * Remote candidates parsed from the offer wait here until addPendingCandidates adds them and
     * sets the list back to null.
     */
    @Nullable public List<IceCandidate> pendingCandidates;
    @Nullable public List<AudioTrack> remoteAudioTracks;

    /**
     * Holds an aspect ratio string in "width:height" form, such as "16:9", which updateAspectRatio
     * passes to the ConstraintLayout; it is set only by setAspectRatio.
     */
    public String remoteSdp;
    public volatile AudioDeviceModule audioModule;
    /**
     * The sink type is fixed once from the global config: ConvertingSink when enableEgl2Cpu is
     * set, otherwise TargetSinkProxy.
     */
    public final VideoSinkProxy videoSink = CGRtcConfig.instance.enableEgl2Cpu
            ? new VideoSinkProxy.ConvertingSink() : new VideoSinkProxy.TargetSinkProxy();
    public PeerObserver peerObserver = new PeerObserver();
    public final NetworkChangeListener  networkListener = new NetworkChangeListener();
    public final AudioFocusHelper audioFocusHelper = new AudioFocusHelper();

    /**
     * Built up by onIceCandidate and rewritten by onIceGatheringChange before it is sent through
     * sdpCallback; it starts empty, so it holds only what those callbacks write.
     */
    public String localSdp = "";
    /**
     * Applied to every remote audio track by updateVolume each time a remote stream arrives.
     */
    public double volume = 1.0;
    public boolean filterCodecs = false;
    /**
     * Set true only as the last step of a successful createPeerConnection; disconnect and the
     * stats methods check it before touching the peer connection.
     */
    public volatile boolean connected = false;
    public volatile boolean remoteOfferReceived = false;
    public volatile boolean audioFocusHeld = false;
    public volatile boolean micEnabled = true;
    /**
     * Written by connect before createPeerConnection is queued, so the executor sees the value for
     * that offer when it decides whether to add local audio and video tracks.
     */
    public volatile boolean sendRecv = false;

    /**
     * Registered as the renderer's layout listener, so the mouse mapping always follows the view's
     * current bounds. For l=0, t=100, r=1920, b=1180 the offsets become 0 and 100 and the ranges
     * 1920 by 1080.
     */
    public static void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        MouseHelper.offsetX = l;
        MouseHelper.offsetY = t;
        MouseHelper.rangeX = r - l;
        MouseHelper.rangeY = b - t;
    }

    /**
     * Does nothing unless a renderer exists and sits directly in a ConstraintLayout, because the
     * ratio is applied as a constraint on the renderer's id.
     */
    public void updateAspectRatio() {
        if (null == renderer) {
            return;
        }
        ViewParent parent = renderer.getParent();
        if (!(parent instanceof ConstraintLayout)) {
            return;
        }
        ConstraintLayout layout = (ConstraintLayout) parent;
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        // When the render is rotated by 90 degrees the two sides are swapped, so "16:9" becomes
        // "9:16"; a string that does not split into exactly two parts is used unchanged.
        String ratio = remoteSdp;
        if (!TextUtils.isEmpty(remoteSdp)
                && null != renderer && renderer.getRenderRotateDegrees() == 90 ) {
            String[] parts = remoteSdp.split(":");
            if (2 == parts.length) {
                ratio = parts[1] + ":" + parts[0];
            }
        }
        set.setDimensionRatio(renderer.getId(), ratio);
        set.applyTo(layout);
    }

    /**
     * Does nothing until onAddStream has stored the remote audio tracks; each track then gets the
     * current volume through its native handle.
     */
    public final void updateVolume() {
        if (null == remoteAudioTracks) {
            return;
        }
        NcgLog.infoFormat("RTCClient", "volume %f", volume);
        for (AudioTrack track : remoteAudioTracks) {
            track.a();
            AudioTrack.nativeSetVolume(track.a_4, volume);
        }
    }

    /**
     * Must run before connect, because it queues createFactory on the executor ahead of any
     * createPeerConnection, and createPeerConnection returns early while factory is still null.
     */
    public void init(@NonNull Activity activity, @NonNull SurfaceViewRenderer renderer) {
        CGRtcConfig.instance.applyConfig(true);
        this.activity = activity;
        this.renderer = renderer;
        // A method reference is used, so the listener keeps no reference to this client.
        renderer.addOnLayoutChangeListener(WebRtcClient::onLayoutChange);

        // The EGL context created here is shared by the renderer, the encoder and decoder
        // factories and the camera helper.
        eglBase = EglBaseFactory.create();
        SurfaceViewRenderer surfaceRenderer = this.renderer;
        EglBase.Context context = eglBase.e();
        int[] configAttributes = EglBase.b;
        GlRectDrawer drawer = new GlRectDrawer();

        // Initialise the surface renderer and its EGL render thread
        ThreadUtils.b();
        surfaceRenderer.d = null;
        surfaceRenderer.e = 0;
        surfaceRenderer.f_3 = 0;
        SurfaceEglRenderer eglRenderer = surfaceRenderer.c;
        ThreadUtils.b();
        eglRenderer.D = surfaceRenderer;
        // Frame counters are reset under their own lock before the render thread exists.
        synchronized (eglRenderer.E) {
            eglRenderer.G = false;
            eglRenderer.H = 0;
            eglRenderer.I = 0;
            eglRenderer.J = 0;
        }
        // Calling init twice on the same renderer throws IllegalStateException here, because the
        // handler created below is already set.
        synchronized (eglRenderer.b) {
            if (eglRenderer.c != null) {
                throw new IllegalStateException(eglRenderer.a_4 + "Already initialized");
            }
            eglRenderer.h("Initializing EglRenderer");
            eglRenderer.j = drawer;
            eglRenderer.k = false;
            // The renderer gets its own HandlerThread; EGL setup with the shared context runs on
            // that thread, and two more tasks are posted to it, one of them delayed by one second.
            HandlerThread thread = new HandlerThread(eglRenderer.a_4 + "EglRenderer");
            thread.start();
            eglRenderer.c = new EglRenderer.HandlerWithExceptionCallback(thread.getLooper(), new EglRenderer$2(eglRenderer));
            ThreadUtils.d(eglRenderer.c, () -> eglRenderer.d(context, configAttributes));
            eglRenderer.c.post(eglRenderer.C);
            eglRenderer.k(System.nanoTime());
            eglRenderer.c.postDelayed(eglRenderer.B, TimeUnit.SECONDS.toMillis(1L));
        }
        // Aspect-fill scaling fills the whole view and crops the frame to do so.
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        renderer.setEnableHardwareScaler(true);

        final Context appContext = activity.getApplicationContext();

        // Global PeerConnectionFactory initialisation with field trials and an injected logger
        PeerConnectionFactory.InitializationOptions.Builder builder =
                new PeerConnectionFactory.InitializationOptions.Builder(appContext);
        builder.b = "WebRTC-IntelVP8/Enabled/";
        builder.c = true;
        Loggable loggable = (message, level, tag) -> NcgLog.infoObjects(tag, level, message);
        Logging.Severity severity = Logging.Severity.LS_ERROR;
        builder.f = loggable;
        builder.g = severity;
        PeerConnectionFactory.InitializationOptions options = new PeerConnectionFactory.InitializationOptions(builder.a,
                "WebRTC-IntelVP8/Enabled/", true, builder.d, builder.e, loggable, severity, null);
        Context optionsContext = options.a;
        // A null application context aborts init here, before any native library is loaded.
        if (optionsContext == null) {
            throw new IllegalArgumentException("Application context cannot be null for ContextUtils.initialize.");
        }
        ContextUtils.a = optionsContext;
        NativeLibraryLoader loader = options.d;
        String libraryName = options.e;
        // The native library is loaded at most once per process, because the flag is checked and
        // set under the shared lock; a later call only logs that loading already happened.
        synchronized (NativeLibrary.a) {
            if (NativeLibrary.b) {
                Logging.d(Logging.Severity.LS_INFO, "NativeLibrary", "Native library has already been loaded.");
            } else {
                Logging.d(Logging.Severity.LS_INFO, "NativeLibrary", "Loading native library: " + libraryName);
                NativeLibrary.b = loader.a(libraryName);
            }
        }
        PeerConnectionFactory.nativeInitializeAndroidGlobals();
        PeerConnectionFactory.nativeInitializeFieldTrials(options.b);
        // The internal tracer is started only on the first initialisation that asks for it,
        // guarded by the static flag.
        if (options.c && !PeerConnectionFactory.e) {
            PeerConnectionFactory.e = true;
            PeerConnectionFactory.nativeInitializeInternalTracer();
        }
        Loggable injectedLoggable = options.f;
        // Because the loggable built above is never null, native logging is always redirected
        // through JNILogging at the chosen severity.
        if (injectedLoggable != null) {
            Logging.c(injectedLoggable, options.g);
            PeerConnectionFactory.nativeInjectLoggable(new JNILogging(options.f), options.g.ordinal());
        } else {
            Logging.d(Logging.Severity.LS_INFO, "PeerConnectionFactory",
                    "PeerConnectionFactory was initialized without an injected Loggable. Any existing Loggable will be deleted.");
            Logging.b = null;
            PeerConnectionFactory.nativeDeleteLoggable();
        }

        // These constraints ask the answer to receive both audio and video; createAnswer passes
        // them when it creates the answer.
        sdpConstraints = new MediaConstraints();
        sdpConstraints.a_4.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.a_4.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        executor.execute(() -> createFactory(activity));
    }

    /**
     * Runs on the executor after init has set eglBase; it builds the audio module with the
     * microphone as its input and error loggers for recording and playback, then creates the
     * factory natively with the shared EGL context for video encoding and decoding.
     */
    public void createFactory(Activity activity) {
        final DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBase.e(),true, false);
        final DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.e());
        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        Context context = activity.getApplicationContext();
        JavaAudioDeviceModule.Builder builder = new JavaAudioDeviceModule.Builder(context, null);
        builder.i = false;
        builder.j = false;
        builder.h = new AudioRecordErrorLogger();
        builder.g = new AudioTrackErrorLogger();
        builder.k = true;
        builder.l = true;
        builder.e = MediaRecorder.AudioSource.MIC;
        audioModule = builder.a();
        audioModule.c(false);
        // The stored microphone flag is applied here, so a setMicrophoneMute call made before the
        // factory existed still takes effect.
        audioModule.d(micEnabled);

        PeerConnectionFactory.Builder factoryBuilder = new PeerConnectionFactory.Builder(null);
        factoryBuilder.a = options;
        factoryBuilder.b = audioModule;
        factoryBuilder.e = encoderFactory;
        factoryBuilder.f = decoderFactory;
        PeerConnectionFactory.a();
        if (factoryBuilder.b == null) {
            Context defaultContext = ContextUtils.a;
            factoryBuilder.b = new JavaAudioDeviceModule.Builder(defaultContext, null).a();
        }
        factory = PeerConnectionFactory.nativeCreatePeerConnectionFactory(ContextUtils.a, factoryBuilder.a,
                factoryBuilder.b.a(), factoryBuilder.c.a(), factoryBuilder.d.a(), factoryBuilder.e, factoryBuilder.f,
                0L, 0L, 0L, 0L);
        if (null != audioModule) {
            audioModule.release();
        }
    }

    /**
     * Runs on the executor from release; each resource is cleared after it is freed, and a
     * Throwable is logged instead of thrown, so "dispose done" is always logged.
     */
    public void dispose() {
        try {
            if (audioTrack != null) {
                audioTrack.c();
                audioTrack = null;
            }
            if (audioSource != null) {
                audioSource.a();
                audioSource = null;
            }

            if (peerConnection != null) {
                peerConnection.d();
            }
            if (null != this.factory) {
                PeerConnectionFactory factory = this.factory;
                factory.b();
                PeerConnectionFactory.nativeFreeFactory(factory.a);
                factory.b = null;
                factory.c = null;
                factory.d = null;
                // The static EGL contexts held by the MediaCodec encoder and decoder are released
                // and cleared together with the factory, because they were created from it.
                EglBase encoderEglBase = MediaCodecVideoEncoder.b;
                if (encoderEglBase != null) {
                    encoderEglBase.release();
                    MediaCodecVideoEncoder.b = null;
                }
                EglBase decoderEglBase = MediaCodecVideoDecoder.b;
                if (decoderEglBase != null) {
                    decoderEglBase.release();
                    MediaCodecVideoDecoder.b = null;
                }
                factory.a = 0L;
            }
        } catch (Throwable e) {
            NcgLog.errorWithStack(TAG, e);
        }
        NcgLog.infoTagged(TAG, "dispose done");
    }

    /**
     * Runs on the executor. A previous connection is closed when connected is set, and any
     * previous connection is disposed before a new one is made. Every early return leaves
     * connected false.
     */
    public void createPeerConnection(String remoteSessionDescription) {
        // When a session is live, its audio source is freed and the old connection is closed
        // natively before a new one is built; connected is cleared next, so every early return
        // below leaves it false.
        if (connected) {
            if (null != audioSource) {
                audioSource.a();
                audioSource = null;
            }
            if (null != peerConnection) {
                peerConnection.nativeClose();
            }
        }
        connected = false;
        if (null == factory) {
            return;
        }
        // The empty server list means no STUN or TURN servers are used, so only host candidates
        // can be gathered; TCP candidates are off, all media is bundled, RTCP muxing is required,
        // and candidates are gathered once with unified-plan SDP.
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(new ArrayList<PeerConnection.IceServer>());
        configuration.e = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.c = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.G = PeerConnection.AdapterType.WIFI;
        configuration.d = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.l = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
        configuration.k = PeerConnection.KeyType.ECDSA;
        configuration.F = true;
        configuration.H = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        configuration.M = 0;
        configuration.A = false;
        this.factory.b();
        long observerPointer = PeerConnection.nativeCreatePeerConnectionObserver(this.peerObserver);
        // The previous connection is dropped before the new one is created, so at most one
        // PeerConnection object is held at a time.
        if (null != peerConnection) {
            peerConnection.d();
            peerConnection = null;
        }
        PeerConnection connection = null;
        // A zero pointer from either native call leaves peerConnection null, and the method then
        // returns with connected still false.
        if (observerPointer != 0L) {
            long connectionPointer = PeerConnectionFactory.nativeCreatePeerConnection(this.factory.a, configuration,
                    null, observerPointer, null);
            if (connectionPointer != 0L) {
                connection = new PeerConnection(connectionPointer);
            }
        }
        peerConnection = connection;
        if (null == peerConnection) {
            return;
        }

        // Only a sendrecv session adds local media: the bitrate is limited to 360000, 600000 and
        // 1000000, and one audio track plus an optional camera track are added, both under the
        // stream label "ARDAMS".
        if (sendRecv) {
            peerConnection.nativeSetBitrate(360000, 600000, 1000000);
            List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
            // Echo cancellation, automatic gain, high-pass filtering and noise suppression are all
            // turned off for the captured audio.
            MediaConstraints audioConstraints = new MediaConstraints();
            audioConstraints.a_4.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
            audioConstraints.a_4.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
            audioConstraints.a_4.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
            audioConstraints.a_4.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
            this.factory.b();
            audioSource = new AudioSource(PeerConnectionFactory.nativeCreateAudioSource(this.factory.a, audioConstraints));
            this.factory.b();
            long factoryPointer = this.factory.a;
            long sourcePointer = audioSource.a;
            // The audio part is outside the try block below, so a disposed source throws out of
            // this method and connected stays false.
            if (sourcePointer == 0L) {
                throw new IllegalStateException("MediaSource has been disposed.");
            }
            audioTrack = new AudioTrack(PeerConnectionFactory.nativeCreateAudioTrack(factoryPointer, "ARDAMSa0", sourcePointer));
            audioTrack.a();
            MediaStreamTrack.nativeSetEnabled(audioTrack.a_4, true);
            peerConnection.b(audioTrack, mediaStreamLabels);

            // Camera failures are only logged, so a session can keep its audio track without
            // video; the camera helper is created once and reused by later connections.
            try {
                if (null == videoSourceHelper) {
                    videoSourceHelper = new CameraDevice(activity, eglBase, factory);
                }
                VideoTrack videoTrack = null;
                MediaSource videoSource = videoSourceHelper.videoSource;
                if (videoSource != null) {
                    PeerConnectionFactory cameraFactory = videoSourceHelper.peerConnectionFactory;
                    cameraFactory.b();
                    long cameraFactoryPointer = cameraFactory.a;
                    long videoSourcePointer = videoSource.a;
                    if (videoSourcePointer == 0L) {
                        throw new IllegalStateException("MediaSource has been disposed.");
                    }
                    videoTrack = new VideoTrack(PeerConnectionFactory.nativeCreateVideoTrack(cameraFactoryPointer,
                            "ARDAMSv0", videoSourcePointer));
                }
                // When the helper has no video source, videoTrack is still null when it is added.
                peerConnection.b(videoTrack, mediaStreamLabels);
            } catch (Exception e) {
                NcgLog.errorWithStack(TAG, e);
            }
        }
        // The list is created just before parsing, so every candidate found in the offer is queued
        // rather than added at once; createAnswer adds them through addPendingCandidates.
        pendingCandidates = new ArrayList<>();
        for (String line : remoteSessionDescription.split("\n")) {
            if (line.contains("a=candidate")) {
                final String candidateSdpLine = line.trim();
                // Every candidate is bound to media id "0" and line index 0, which matches a
                // bundled session where all media share the first m-line.
                IceCandidate candidate = new IceCandidate("0", 0, candidateSdpLine);
                if (null != peerConnection && null != pendingCandidates) {
                    pendingCandidates.add(candidate);
                } else if (null != peerConnection) {
                    peerConnection.a(candidate);
                }
            }
        }
        // The whole offer text, candidate lines included, becomes the remote description;
        // SetSuccessHandler receives the result under the label "setRemote".
        this.peerConnection.nativeSetRemoteDescription(
                new SetSuccessHandler(this, "setRemote"),
                new SessionDescription(SessionDescription.Type.OFFER, remoteSessionDescription)
        );

        connected = true;
    }

    /**
     * Queued by disconnect, so closing runs on the executor after any createPeerConnection queued
     * before it.
     */
    public void closePeerConnection() {
        if (null != peerConnection) {
            peerConnection.nativeClose();
        }
    }

    /**
     * Teardown order matters: disconnect first queues the close, then the sink target is cleared
     * so no more frames reach the renderer before it and the EGL context are released.
     */
    @UiThread
    public void release() {
        disconnect();
        VideoSinkProxy.TargetSinkProxy proxy = (VideoSinkProxy.TargetSinkProxy) this.videoSink;
        synchronized (proxy) {
            proxy.target = null;
        }
        // Each group of steps has its own try block, so a failing renderer release does not stop
        // the camera from being stopped and disposed.
        try {
            if (renderer != null) {
                renderer.f();
            }
            if (eglBase != null) {
                eglBase.release();
            }
        } catch (Throwable e) {
            NcgLog.errorWithStack(TAG, e);
        }
        try {
            if (null != videoSourceHelper) {
                videoSourceHelper.stopCamera();
            }
            if (null != videoSourceHelper) {
                videoSourceHelper.dispose();
            }
        } catch (Throwable e) {
            NcgLog.errorWithStack(TAG, e);
        }
        // Disposal is queued last, so it runs after the close that disconnect queued.
        executor.execute(this::dispose);
    }

    /**
     * Returns early until createFactory has set audioModule. With disconnect true, focus is
     * released; with disconnect false and focus not held, focus is requested. In both cases the
     * flag is then passed to the module.
     */
    public void updateAudioFocus(boolean disconnect) {
        if (null == audioModule) {
            return;
        }
        // When focus is already held, the module always gets true, and the helper is released only
        // on disconnect.
        if (audioFocusHeld) {
            audioModule.b(true);
            if (disconnect) {
                audioFocusHelper.release();
            }
        } else {
            AudioFocusHelper helper = audioFocusHelper;
            if (disconnect) {
                helper.release();
            } else {
                try {
                    AudioManager audioManager = (AudioManager) CGApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        int result;
                        // From API 26 a full AudioFocusRequest for media playback is made that
                        // accepts a delayed gain; older versions use the stream-based request. In
                        // both cases the result is only logged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build();
                            result = audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                    .setAudioAttributes(attributes)
                                    .setAcceptsDelayedFocusGain(true)
                                    .setOnAudioFocusChangeListener(helper.focusListener, helper.handler)
                                    .build());
                        } else {
                            result = audioManager.requestAudioFocus(helper.focusListener,
                                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        }
                        NcgLog.debugObjects(AudioFocusHelper.class.getSimpleName(), "is granted:",
                                result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
                    }
                } catch (Throwable e) {
                    NcgLog.errorStack(e);
                }
            }
            audioModule.b(disconnect);
        }
    }

    /**
     * Focus is requested before the connection work is queued; the network listener is registered
     * at most once, because its enabled flag guards the add.
     */
    public void connect(String offer, boolean sendrecv, ErrorListener errorCallback) {
        this.sendRecv = sendrecv;
        updateAudioFocus(false);
        sdpCallback = errorCallback;
        executor.execute(() -> createPeerConnection(offer));
        if (!networkListener.enabled) {
            networkListener.enabled = true;
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            synchronized (monitor.b) {
                monitor.b.add(networkListener);
            }
            // The current network id is recorded each time the listener is registered.
            ExtFunctionsKt.networkId = DeviceInfo.getNetworkId();
        }
    }

    /**
     * Focus is released and the network listener removed on every call, but the close is queued
     * only while connected. connected is cleared at once, so the stats methods answer "null" right
     * away.
     */
    public void disconnect() {
        updateAudioFocus(true);
        if (networkListener.enabled) {
            networkListener.enabled = false;
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            synchronized (monitor.b) {
                monitor.b.remove(networkListener);
            }
        }
        if (!connected) {
            return;
        }
        connected = false;
        executor.execute(this::closePeerConnection);
    }

    /**
     * Must run on the executor thread that created the connection; after one call the list is
     * null, so a repeated call adds nothing.
     */
    @WorkerThread
    public final void addPendingCandidates() {
        if (null == peerConnection) {
            return;
        }
        if (pendingCandidates != null) {
            NcgLog.verbose(TAG, "Add " + pendingCandidates.size() + " remote candidates");
            for (final IceCandidate candidate : pendingCandidates) {
                peerConnection.a(candidate);
            }
            pendingCandidates = null;
        }
    }

    /**
     * Queued candidates are added before the answer is requested, so they are applied only after
     * the remote offer was set by createPeerConnection.
     */
    public void createAnswer() {
        addPendingCandidates();
        if (null != peerConnection) {
            CreateSessionObserver observer = new CreateSessionObserver(this, "createAnswer");
            peerConnection.c(observer, sdpConstraints);
        }
    }

    /**
     * When there is no live session the handler receives the literal string "null" at once, on the
     * calling thread; otherwise the JSON is delivered later on the UI thread, and it is dropped if
     * the activity is finishing.
     */
    public void getStats(StateListener handler) {
        if (peerConnection == null || !connected) {
            handler.onState("null");
        } else {
            peerConnection.e(report ->  {
                final String json = ExtFunctionsKt.getRtcStatsJson(report);
                runOnUiThread(() -> handler.onState(json));
            });
        }
    }

    public void getStatsReports(StateListener handler) {
        if (peerConnection == null || !connected) {
            handler.onState("null");
        } else {
            peerConnection.f(reports -> {
                final String json = ExtFunctionsKt.getStatsJson(reports);
                runOnUiThread(() -> handler.onState(json));
            }, null);
        }
    }

    /**
     * Unlike the two JSON variants, the observer is called directly on the engine's thread, with
     * null when there is no live session.
     */
    public void requestStats(StatsObserver observer) {
        if (peerConnection == null || !connected) {
            observer.onComplete(null);
        } else {
            peerConnection.f(observer, null);
        }
    }

    /**
     * Runnables are silently dropped when there is no activity or it is finishing, so callbacks
     * never run on a closing screen.
     */
    public final void runOnUiThread(Runnable run) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(run);
        }
    }

    @Override
    public boolean setMicrophoneMute(boolean mute) {
        NcgLog.infoObjects("RTCClient", "setMicrophoneMute", mute);
        if (!mute) {
            SecurityService service = ServiceLocator.getService(SecurityService.class);
            if (!service.isBlocked(android.Manifest.permission.RECORD_AUDIO)) {
                return false;
            }
        }
        // The flag is stored first, so a module created later by createFactory starts in the same
        // state; on an existing module, passing false also triggers a second call on it with true.
        micEnabled = mute;
        if (null != audioModule) {
            audioModule.d(mute);
            if (!mute) {
                audioModule.c(true);
            }
        }
        return true;
    }

    /**
     * Only the rotation is stored; the ratio swap for 90 degrees takes effect at the next
     * updateAspectRatio.
     */
    public void setRotation(boolean landscape) {
        if (null == renderer) {
            return;
        }
        renderer.setRenderRotateDegrees(landscape ? 90 : 0);
    }

    /**
     * Null or empty input and a missing renderer leave the current ratio unchanged.
     */
    public void setAspectRatio(String sdp) {
        if (null == renderer) {
            return;
        }
        if (TextUtils.isEmpty(sdp)) {
            return;
        }
        remoteSdp = sdp;
        updateAspectRatio();
    }

    public void connectWithOffer(String offer, ErrorListener errorCallback) {
        // The mode comes from a plain substring test, so "sendrecv" anywhere in the offer text
        // turns on local audio and video.
        boolean sendrecv = offer.contains("sendrecv");
        connect(offer, sendrecv, errorCallback);
        NcgLog.infoObjects("RTCClient", "offer", offer);
    }

    /**
     * Engine callbacks arrive on WebRTC threads; UI-facing work is forwarded through
     * runOnUiThread, while sink wiring and SDP edits happen directly on the callback thread.
     */
    public class PeerObserver extends PeerConnectionLogger {

        @Override
        public void onAddStream(MediaStream stream) {
            NcgLog.verbose(TAG, "onAddStream:");
            // The stream's audio track list is kept so later updateVolume calls can reach these
            // tracks.
            remoteAudioTracks = stream.a;
            updateVolume();

            // Only the first video track is shown; the sink is wrapped and attached once per
            // track, because the track's sink map is checked first.
            if (!stream.b.isEmpty()) {
                VideoTrack trackItem = stream.b.get(0);
                VideoSinkProxy sink = videoSink;
                if (sink == null) {
                    throw new IllegalArgumentException("The VideoSink is not allowed to be null");
                }
                if (!trackItem.b.containsKey(sink)) {
                    long nativeSink = VideoTrack.nativeWrapSink(sink);
                    trackItem.b.put(sink, nativeSink);
                    trackItem.a();
                    VideoTrack.nativeAddSink(trackItem.a_4, nativeSink);
                }
                // The renderer becomes the proxy's target only after the sink is attached, under
                // the proxy's lock, the same lock release uses to clear it.
                VideoSinkProxy.TargetSinkProxy proxy = (VideoSinkProxy.TargetSinkProxy) videoSink;
                synchronized (proxy) {
                    proxy.target = renderer;
                }
            }
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            NcgLog.verbose(TAG, "onRemoveStream");
            if (!stream.b.isEmpty()) {
                if (null != renderer) {
                    renderer.c();
                }
                VideoTrack track = stream.b.get(0);
                // The native sink is removed and freed only when this sink was registered on the
                // track, so a stream that was never attached is left alone.
                Long nativeSink = track.b.remove(videoSink);
                if (nativeSink != null) {
                    track.a();
                    VideoTrack.nativeRemoveSink(track.a_4, nativeSink);
                    VideoTrack.nativeFreeSink(nativeSink);
                }
            }
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            NcgLog.verbose(TAG, "onSignalingChange：" + signalingState);
            // remoteOfferReceived is updated on the UI thread: it becomes true on
            // HAVE_REMOTE_OFFER and false on CLOSED, and any other state leaves it unchanged.
            runOnUiThread(() -> {
                if (signalingState == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
                    remoteOfferReceived = true;
                } else if (signalingState == PeerConnection.SignalingState.CLOSED) {
                    remoteOfferReceived = false;
                    if (null != renderer) {
                        renderer.c();
                    }
                }
                // State names are sent to stateListener only after the flag update, so a missing
                // listener does not skip the flag change.
                if (null == stateListener) {
                    return;
                }
                switch (signalingState) {
                    case CLOSED:
                        stateListener.onLog("SignalingState","CLOSED");
                        break;
                    case STABLE:
                        stateListener.onLog("SignalingState","STABLE");
                        break;
                    case HAVE_LOCAL_PRANSWER:
                        stateListener.onLog("SignalingState","HAVE_LOCAL_PRANSWER");
                        break;
                    case HAVE_REMOTE_OFFER:
                        stateListener.onLog("SignalingState","HAVE_REMOTE_OFFER");
                        break;
                    case HAVE_LOCAL_OFFER:
                        stateListener.onLog("SignalingState","HAVE_LOCAL_OFFER");
                        break;
                    case HAVE_REMOTE_PRANSWER:
                        stateListener.onLog("SignalingState","HAVE_REMOTE_PRANSWER");
                        break;
                }
            });
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            NcgLog.verbose(TAG, "onIceConnectionChange：" + iceConnectionState);
            // ICE state names go to stateListener on the UI thread; nothing happens when no
            // listener is set.
            runOnUiThread(() -> {
                if (stateListener == null) {
                    return;
                }
                switch (iceConnectionState) {
                    case NEW:
                        stateListener.onLog("IceConnectionState","NEW");
                        break;
                    case FAILED:
                        stateListener.onLog("IceConnectionState","FAILED");
                        break;
                    case CHECKING:
                        stateListener.onLog("IceConnectionState","CHECKING");
                        break;
                    case CLOSED:
                        stateListener.onLog("IceConnectionState","CLOSED");
                        break;
                    case DISCONNECTED:
                        stateListener.onLog("IceConnectionState","DISCONNECTED");
                        break;
                    case CONNECTED:
                        stateListener.onLog("IceConnectionState","CONNECTED");
                        break;
                    case COMPLETED:
                        stateListener.onLog("IceConnectionState","COMPLETED");
                        break;
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            NcgLog.verbose(TAG, "onIceGatheringChange：" + iceGatheringState.name());
            // Only the COMPLETE state matters, because by then onIceCandidate has written every
            // gathered candidate into localSdp.
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                final String localSdp = WebRtcClient.this.localSdp;
                final boolean filterCodecs = WebRtcClient.this.filterCodecs;
                final String codecs = DeviceInfo.getCodecs(EnhanceManager.getContext());
                // Worked case: codecs containing "h264" but not "hevc" give noHevc true and noH264
                // false, so the filter runs and drops the H265 lines and lines with "100 nack".
                // When neither codec is listed, both flags are true, and the SDP is kept whole.
                final boolean noHevc = !codecs.contains("hevc");
                final boolean noH264 = !codecs.contains("h264");
                // Only strip codec lines when exactly one of the two codecs is supported
                final boolean filter = (noHevc ^ noH264);

                final String result;
                if (!filter) {
                    result = localSdp;
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (String line : localSdp.split("\n")) {
                        // The do-while(false) loop acts as a block that break can leave early, so
                        // a matching line is skipped and every other line is appended with its
                        // newline.
                        do {
                            if (noH264 && (line.contains("H264") || line.contains("96 nack"))) {
                                break;
                            }
                            if (noHevc && (line.contains("H265") || line.contains("100 nack"))) {
                                break;
                            }
                            builder.append(line).append("\n");
                        } while (false);
                    }
                    result = builder.toString();
                }
                // The result is stored back before it is posted, so sdpCallback.onError reads the
                // final text on the UI thread.
                WebRtcClient.this.localSdp = result;
                runOnUiThread(() -> {
                    if (null != sdpCallback) {
                        sdpCallback.onError(WebRtcClient.this.localSdp);
                    }
                });
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            NcgLog.verbose(TAG, "onIceCandidate:" + candidate.c);
            // String.replace edits every occurrence, so each a=ice-ufrag line gets an extra "a="
            // line with the candidate's c value put directly before it. With one media section,
            // "a=ice-ufrag:x" becomes "a=<c>", a newline, then "a=ice-ufrag:x".
            localSdp = localSdp.replace("a=ice-ufrag", "a=" + candidate.c + "\na=ice-ufrag");
        }
    }
}
