// Stand-in for the wallet SDK's network performance monitor (com.netease.epay.sdk.base.npm), not served here: the worker that delivers NpmInfo.
package com.netease.epay.sdk.base.npm;

public interface NpmWorker {
    void startWorker();

    boolean isRunning();

    void dispatch(NpmInfo npmInfo);
}
