// Stands in for WebRTC's org.webrtc.EglBase (only native builds are served): an EGL context holder. The stand-in holds no GL state.
package org.webrtc;

public interface EglBase {

    /** CONFIG_PLAIN: RGB888 with no alpha or depth. */
    int[] b = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3038};

    interface Context {
    }

    static EglBase create() {
        return new Plain(null);
    }

    /** The shareable context. */
    Context e();

    void release();

    final class Plain implements EglBase {
        public final Context shared;
        public final Context own = new Context() {};
        public boolean released = false;

        public Plain(Context shared) {
            this.shared = shared;
        }

        @Override
        public Context e() {
            return own;
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
