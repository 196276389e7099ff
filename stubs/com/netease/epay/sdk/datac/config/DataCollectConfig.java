// Stand-in for the wallet SDK's data collection (com.netease.epay.sdk.datac.config), not served here: the
// "NEP_Batch_Hubble_Config" remote config; unloaded it means batches of 6, batch posting off.
package com.netease.epay.sdk.datac.config;

import com.netease.epay.sdk.base.qconfig.IConfigFromJson;

import org.json.JSONObject;

public class DataCollectConfig implements IConfigFromJson {
    public int size = 6;
    public boolean enableBatchHubblePost;

    @Override
    public IConfigFromJson json(JSONObject jsonObject) {
        if (jsonObject != null) {
            size = jsonObject.optInt("size", size);
            enableBatchHubblePost = jsonObject.optBoolean("enableBatchHubblePost", false);
        }
        return this;
    }
}
