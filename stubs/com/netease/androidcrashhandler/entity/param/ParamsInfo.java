// Stand-in for the crash-reporting SDK's ParamsInfo: the key/value parameters sent with a report.
package com.netease.androidcrashhandler.entity.param;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ParamsInfo {
    private final Map<String, String> params = new LinkedHashMap<>();

    public synchronized void putParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized String getParam(String key) {
        return params.get(key);
    }
}
