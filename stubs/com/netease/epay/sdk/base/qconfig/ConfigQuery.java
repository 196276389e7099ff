// Stand-in for the wallet SDK's remote config (com.netease.epay.sdk.base.qconfig), not served here. It holds the configs
// the wallet server sent; none have been synced here, so a query leaves the target unfilled.
package com.netease.epay.sdk.base.qconfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ConfigQuery {
    private static final ConfigQuery instance = new ConfigQuery();
    private final Map<String, JSONObject> configs = new HashMap<>();

    public static ConfigQuery getInstance() {
        return instance;
    }

    public IConfigFromJson queryCfg(String key, IConfigFromJson target) {
        JSONObject json = configs.get(key);
        return json == null ? target : target.json(json);
    }
}
