// Stand-in for the wallet SDK's network performance monitor (com.netease.epay.sdk.base.npm), not served here: times each OkHttp call and hands the result to the worker.
package com.netease.epay.sdk.base.npm;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;

public class NpmEventListener extends EventListener {
    private final NpmWorker worker;
    private final Map<Call, Long> starts = new ConcurrentHashMap<>();

    public NpmEventListener(NpmWorker worker) {
        this.worker = worker;
    }

    @Override
    public void callStart(Call call) {
        starts.put(call, System.currentTimeMillis());
    }

    @Override
    public void callEnd(Call call) {
        finish(call, null);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        finish(call, String.valueOf(ioe));
    }

    private void finish(Call call, String error) {
        Long start = starts.remove(call);
        NpmInfo info = new NpmInfo();
        info.url = call.request().url().toString();
        info.costMillis = start == null ? 0 : System.currentTimeMillis() - start;
        info.error = error;
        worker.dispatch(info);
    }
}
