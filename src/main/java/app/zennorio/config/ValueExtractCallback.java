/*
 * Turns a response map into its "val" string and hands that to the wrapped callback; a missing
 * "val" becomes an empty string. With no wrapped callback, the response is dropped.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

public final class ValueExtractCallback<T> implements SimpleHttp.SuccessCallback {
    @Override
    public void onSuccess(Object value) {
        Map it = (Map) value;
        SimpleHttp.SuccessCallback callback = this.callback;
        if (callback != null) {
            String str = (String) it.get("val");
            if (str == null) {
                str = "";
            }
            callback.onSuccess(str);
        }
    }

    public ValueExtractCallback(SimpleHttp.SuccessCallback callback) {
        this.callback = callback;
    }

    public final SimpleHttp.SuccessCallback callback;
}
