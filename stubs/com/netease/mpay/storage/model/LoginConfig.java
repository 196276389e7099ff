// Stand-in for the account SDK's login config: the remember tip and the one-pass entries by token name.
package com.netease.mpay.storage.model;

import java.util.HashMap;
import java.util.Map;

public class LoginConfig {
    public String rememberTip;
    public final Map<String, OnePassEntry> onePassEntries = new HashMap<>();

    public OnePassEntry getOnePassEntry(String tokenName) {
        return onePassEntries.get(tokenName);
    }

    public static class OnePassEntry {
        public String appId;
        public String appKey;
    }
}
