/*
 * Runs monitoring callbacks on a background looper of their own. dispatch queues each NpmInfo as a
 * message, and the handler passes its JSON form to the callback and the object itself to the
 * manager's observers. dispatch does nothing until startWorker has created the handler.
 */
package com.netease.epay.sdk.base.npm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class NpmHandlerThread extends HandlerThread implements NpmWorker {

    private Handler handler;

    private NpmCallback callback;

    private NpmManager manager;

    public NpmHandlerThread(NpmManager manager, NpmCallback callback) {
        super("OkHttpNpmHandlerThread");
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void startWorker() {
        if (isAlive()) {
            return;
        }
        start();
        // getLooper waits until the started thread has its looper, so the handler is bound to this
        // thread, not the caller's.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                NpmInfo info = (NpmInfo) msg.obj;

                if (callback != null) {
                    callback.onData(info.toJSON());
                }
                if (manager != null) {
                    manager.notifyObservers(info);
                }
            }
        };
    }

    @Override
    public boolean isRunning() {
        return isAlive();
    }

    @Override
    public void dispatch(NpmInfo npmInfo) {
        if (handler != null) {
            Message message = new Message();
            message.obj = npmInfo;
            handler.sendMessage(message);
        }
    }
}
