// Stands in for WebRTC's org.webrtc.PeerConnectionFactory (only native builds are served): its
// global initialisation and the "native" objects it makes, here plain Java objects behind handles.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Native objects here are only counter values handed out from 1, unlike WebRTC, whose handles
 * point to native objects; nothing is allocated, started or freed.
 */
public class PeerConnectionFactory {

    public static class InitializationOptions {
        public final Context a;
        public final String b;
        public final boolean c;
        public final NativeLibraryLoader d;
        public final String e;
        public final Loggable f;
        public final Logging.Severity g;
        public final Object h;

        public InitializationOptions(Context context, String fieldTrials, boolean enableInternalTracer,
                                     NativeLibraryLoader loader, String libraryName, Loggable loggable,
                                     Logging.Severity severity, Object extra) {
            this.a = context;
            this.b = fieldTrials;
            this.c = enableInternalTracer;
            this.d = loader;
            this.e = libraryName;
            this.f = loggable;
            this.g = severity;
            this.h = extra;
        }

        public static class Builder {
            public Context a;
            public String b = "";
            public boolean c = false;
            public NativeLibraryLoader d = new NativeLibrary.DefaultLoader();
            public String e = "jingle_peerconnection_so";
            public Loggable f;
            public Logging.Severity g = Logging.Severity.LS_INFO;

            public Builder(Context context) {
                this.a = context;
            }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
    }

    /** Makes one native factory of the audio codecs. */
    public interface NativeFactory {
        long a();
    }

    public static class Builder {
        public Options a;
        public AudioDeviceModule b;
        public NativeFactory c = PeerConnectionFactory::nextHandle;
        public NativeFactory d = PeerConnectionFactory::nextHandle;
        public DefaultVideoEncoderFactory e;
        public DefaultVideoDecoderFactory f;

        public Builder(Options options) {
            this.a = options;
        }
    }

    private static final AtomicLong handles = new AtomicLong(1L);
    private static volatile boolean initialized = false;
    public static volatile String fieldTrials = "";
    /** Whether the internal tracer was started. */
    public static boolean e = false;
    public static volatile JNILogging injectedLoggable;

    /** The native pointer; 0 once freed. */
    public long a;
    public Thread b;
    public Thread c;
    public Thread d;
    public final Options options;
    public final DefaultVideoEncoderFactory encoderFactory;
    public final DefaultVideoDecoderFactory decoderFactory;

    PeerConnectionFactory(long pointer, Options options, DefaultVideoEncoderFactory encoderFactory,
                          DefaultVideoDecoderFactory decoderFactory) {
        this.a = pointer;
        this.options = options;
        this.encoderFactory = encoderFactory;
        this.decoderFactory = decoderFactory;
        this.d = Thread.currentThread();
    }

    static long nextHandle() {
        return handles.getAndIncrement();
    }

    /** Throws unless initialize ran. */
    public static void a() {
        if (!initialized) {
            throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
        }
    }

    /** Throws once the factory is disposed. */
    public void b() {
        if (a == 0L) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }

    public static void nativeInitializeAndroidGlobals() {
        initialized = true;
    }

    public static void nativeInitializeFieldTrials(String trials) {
        fieldTrials = trials == null ? "" : trials;
    }

    /**
     * Starts no tracer in this stub, unlike WebRTC.
     */
    public static void nativeInitializeInternalTracer() {
    }

    /**
     * The severity is ignored here, whereas WebRTC uses it as the minimum level of messages sent
     * to the injected log sink.
     */
    public static void nativeInjectLoggable(JNILogging logging, int severity) {
        injectedLoggable = logging;
    }

    public static void nativeDeleteLoggable() {
        injectedLoggable = null;
    }

    /**
     * The context and every audio, processing and network argument are ignored in this stub,
     * whereas WebRTC builds the native factory from them.
     */
    public static PeerConnectionFactory nativeCreatePeerConnectionFactory(Context context, Options options,
            long audioDeviceModule, long audioEncoderFactory, long audioDecoderFactory,
            DefaultVideoEncoderFactory encoderFactory, DefaultVideoDecoderFactory decoderFactory,
            long audioProcessing, long fecController, long networkControllerFactory, long networkStatePredictor) {
        a();
        return new PeerConnectionFactory(nextHandle(), options, encoderFactory, decoderFactory);
    }

    /**
     * Frees nothing here, unlike WebRTC, which deletes the native factory.
     */
    public static void nativeFreeFactory(long factory) {
    }

    public static long nativeCreatePeerConnection(long factory, PeerConnection.RTCConfiguration configuration,
                                                  MediaConstraints constraints, long observer, Object sslCertificateVerifier) {
        if (factory == 0L) return 0L;
        return PeerConnection.register(nextHandle(), observer, configuration);
    }

    public static long nativeCreateAudioSource(long factory, MediaConstraints constraints) {
        return factory == 0L ? 0L : nextHandle();
    }

    public static long nativeCreateAudioTrack(long factory, String id, long source) {
        return factory == 0L || source == 0L ? 0L : nextHandle();
    }

    public static long nativeCreateVideoSource(long factory, boolean isScreencast, boolean alignTimestamps) {
        return factory == 0L ? 0L : nextHandle();
    }

    public static long nativeCreateVideoTrack(long factory, String id, long source) {
        return factory == 0L || source == 0L ? 0L : nextHandle();
    }
}
