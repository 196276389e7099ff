// Stand-in for the wallet SDK's remote config (com.netease.epay.sdk.base.qconfig), not served here. It holds the configs
// the wallet server sent; none have been synced here, so a query leaves the target unfilled.
package com.netease.epay.sdk.base.qconfig;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ConfigQuery {
    private static final ConfigQuery instance = new ConfigQuery();
    private final Map<String, JSONObject> configs = new HashMap<>();

    public static ConfigQuery getInstance() {
        return instance;
    }

    /** Nothing was kept from an earlier sync, so there is nothing to load. */
    public void preInit() {
    }

    /** The wallet server can't be reached, so the sync never succeeds and the callback is not called. */
    public void sync(Context context, JSONObject params, ISyncCallBack callback) {
    }

    public IConfigFromJson queryCfg(String key, IConfigFromJson target) {
        JSONObject json = configs.get(key);
        return json == null ? target : target.json(json);
    }
}
