/*
 * Uploads one cached user_v2 entry; BehaviorLogRequest, ReportRunnable and reportFallback are what
 * write these entries. The body is the cache's stored data. The anonymous raw-response listener
 * deletes the entry by its key once a response arrives. AcceptAllCallbackV2 handles global errors
 * without deleting, so unless a raw response arrives the entry waits for the next SyncTask run.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.FileCache;
import com.netease.android.zennorio.network.SimpleHttp;

public final class SyncUserV2Request extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public final FileCache cache;
    public final String key;

    public SyncUserV2Request(FileCache cache_, String str, String str2_){
        super(str2_);
        this.cache=cache_;
        this.key=str;
        this.requestBody=cache_.getMData();

        SimpleHttp.RawResponseListener rawResponseListener=new SimpleHttp.RawResponseListener(){
            @Override
            public final void onRawResponse(final String str){
                SyncUserV2Request suv2r=SyncUserV2Request.this;  //捕捉
                FileCache cache=suv2r.cache;
                String mkey=suv2r.key;
                cache.delete(mkey);
            }
        };
        this.rawListener=rawResponseListener;

        SimpleHttp.GlobalErrorHandler globalErrorHandler=AcceptAllCallbackV2.instance;
        this.errorHandler=globalErrorHandler;
    }

}
