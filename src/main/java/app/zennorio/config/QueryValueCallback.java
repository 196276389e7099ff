/*
 * Success callback for a single-key query. It caches the value under "group_key" in
 * CustomizeConfig.prefs and then passes it to an optional further callback. The cache is written
 * first, so that callback already sees getString return the new value.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.platform.misc.CustomizeConfig;

public final class QueryValueCallback<T> implements SimpleHttp.SuccessCallback {
    @Override
    public void onSuccess(Object value) {
        String it = (String) value;
        CustomizeConfig.prefs.edit().putString(this.group + "_" + this.key, it).apply();
        SimpleHttp.SuccessCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(it);
        }
    }

    public QueryValueCallback(String group, String key, SimpleHttp.SuccessCallback callback) {
        this.group = group;
        this.key = key;
        this.callback = callback;
    }

    public final String group;
    public final String key;
    public final SimpleHttp.SuccessCallback callback;
}
