/*
 * Uploads one cached user entry, using the cache's stored data as the body. SyncDeleteCallback
 * removes the entry by key once a raw response arrives. AcceptAllCallback handles errors without
 * deleting anything, so the entry stays for a later sync.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.FileCache;
import com.netease.android.zennorio.network.SimpleHttp;

public final class SyncUserRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public final FileCache cache;
    public final String key;
    public SyncUserRequest(SyncUserCallback syncUserCallback, FileCache cache_, String str, String str2_){
        super(str2_);
        this.cache=cache_;
        this.key=str;
        this.requestBody=cache_.getMData();

        SimpleHttp.RawResponseListener rawResponseListener=new SyncDeleteCallback(this);
        this.rawListener=rawResponseListener;

        SimpleHttp.GlobalErrorHandler globalErrorHandler=AcceptAllCallback.instance;
        this.errorHandler=globalErrorHandler;
    }

}
