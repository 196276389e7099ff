/*
 * Sends one urgent behavior JSON as a POST body. If the request hits a global error, the handler
 * writes the same JSON into the user_v2 file cache, so a later SyncTask run uploads it through
 * SyncUserV2Request. ReporterImpl.reportV2 builds this request for URGENT reports and posts it to
 * the worker handler.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.FileCache;
import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 紧急行为上报请求，失败时把内容写入 user_v2 缓存。
 */
public final class BehaviorLogRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public final ReporterImpl reporter;
    public final String content;

    public BehaviorLogRequest(final ReporterImpl instance, final String contentJsonString, String at) {
        super(at);
        this.reporter = instance;
        this.content = contentJsonString;
        this.requestBody = contentJsonString;
        this.errorHandler=new SimpleHttp.GlobalErrorHandler(){
            @Override
            public final boolean onGlobalError(String error){
                FileCache cache=new FileCache();
                String contentJsonString_=content;  //获取存储的字符串
                FileCache savedCache=cache.fromData(contentJsonString_);
                savedCache.save(ReporterImpl.getReportFilePath(reporter, "user_v2"));
                return true;
            }
        };
    }
}
