/*
 * Error callback for a single group/key query. It forwards the code and message to an optional
 * inner callback and then logs them together with the group and key. With a null inner callback,
 * failures are only logged.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class GroupKeyFailCallback implements SimpleHttp.ErrorCallback {
    @Override
    public final void onError(int i, String str) {
        SimpleHttp.ErrorCallback callback = this.callback;
        if (callback != null) {
            callback.onError(i, str);
        }
        StringBuilder text = new StringBuilder("query fail, group ").append(group).append(", key ").append(key).append(", code ").append(i).append(", errMsg ")
                .append(str);
        NcgLog.errorTagged("CustomizeSettingsConfig", text.toString());
    }

    public GroupKeyFailCallback(SimpleHttp.ErrorCallback callback, String group, String key) {
        this.callback = callback;
        this.group = group;
        this.key = key;
    }

    public final SimpleHttp.ErrorCallback callback;
    public final String group;
    public final String key;
}
