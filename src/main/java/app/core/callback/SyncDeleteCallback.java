/*
 * Raw-response listener for SyncUserRequest: when a response arrives, it deletes the request's key
 * from the request's FileCache, ignoring the response text, so later syncs do not upload that
 * entry again.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.FileCache;
import com.netease.android.zennorio.network.SimpleHttp;

public final class SyncDeleteCallback implements SimpleHttp.RawResponseListener {
    public final SyncUserRequest request;

    public SyncDeleteCallback(SyncUserRequest syncUserRequest) {
        this.request = syncUserRequest;
    }

    @Override
    public final void onRawResponse(String str) {
            SyncUserRequest sur=this.request;
            FileCache cache=sur.cache;
            String mkey=sur.key;
            cache.delete(mkey);
    }
}
