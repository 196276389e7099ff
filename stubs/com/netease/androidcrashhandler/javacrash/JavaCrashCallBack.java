// Stand-in for the crash-reporting SDK's JavaCrashCallBack: told of each uncaught Java exception.
package com.netease.androidcrashhandler.javacrash;

public interface JavaCrashCallBack {
    void crashCallBack(Throwable throwable);
}
