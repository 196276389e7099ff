/*
 * Carries a progress percent to a ProgressListener as a Runnable, so PingAggregator can post the
 * update from a worker thread to the main thread.
 */
package net.alletec;

import net.alletec.ProgressListener;

public final class ProgressTask implements Runnable {
    public final ProgressListener listener;
    public final int percent;

    public ProgressTask(ProgressListener listener, int percent) {
        this.listener = listener;
        this.percent = percent;
    }

    @Override
    public final void run() {
        this.listener.onProgress(this.percent);
    }
}
