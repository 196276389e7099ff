// Stand-in for the wallet SDK's event reports (com.netease.epay.sdk.datac.soldier), not served here: one event with its extras.
package com.netease.epay.sdk.datac.soldier;

import java.util.LinkedHashMap;
import java.util.Map;

public class Watch {
    public final String action;
    public final Map<String, String> extras;

    Watch(String action, Map<String, String> extras) {
        this.action = action;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return action + " " + extras;
    }

    public static class Builder {
        private String action;
        private final Map<String, String> extras = new LinkedHashMap<>();

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder extra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Watch build() {
            return new Watch(action, extras);
        }
    }
}
