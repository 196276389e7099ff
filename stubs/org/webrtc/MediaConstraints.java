// Stands in for WebRTC's org.webrtc.MediaConstraints (only native builds are served): key/value constraints of a media request.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {

    public static class KeyValuePair {
        public final String key;
        public final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** The mandatory constraints. */
    public final List<KeyValuePair> a_4 = new ArrayList<>();
}
