/*
 * Uploads one cached game entry, using the cache's stored data as the body. Only the raw-response
 * listener deletes the entry by its key. AcceptAllCallbackGame, the error handler, never touches
 * the cache, so unless a raw response arrives the entry stays on disk for the next SyncTask run.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.FileCache;
import com.netease.android.zennorio.network.SimpleHttp;

public final class SyncGameRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public final FileCache cache;
    public final String key;

    public SyncGameRequest(FileCache cache_, String str, String str2_){
        super(str2_);
        this.cache=cache_;
        this.key=str;
        this.requestBody=cache_.getMData();

        SimpleHttp.RawResponseListener rawResponseListener=new SimpleHttp.RawResponseListener(){
            @Override
            public final void onRawResponse(final String str){
                SyncGameRequest sgr=SyncGameRequest.this;  //捕捉
                FileCache cache=sgr.cache;
                String mkey=sgr.key;
                cache.delete(mkey);
            }
        };
        this.rawListener=rawResponseListener;

        SimpleHttp.GlobalErrorHandler globalErrorHandler=AcceptAllCallbackGame.instance;
        this.errorHandler=globalErrorHandler;
    }

}
