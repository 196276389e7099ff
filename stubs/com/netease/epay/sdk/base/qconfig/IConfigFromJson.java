// Stand-in for the wallet SDK's remote config (com.netease.epay.sdk.base.qconfig), not served here: a config filled from its JSON.
package com.netease.epay.sdk.base.qconfig;

import org.json.JSONObject;

public interface IConfigFromJson {
    IConfigFromJson json(JSONObject jsonObject);
}
