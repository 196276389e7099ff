/*
 * Main-thread countdown that samples a DownloadTask: each tick logs the bytes read since the
 * previous tick, and the final call stops the task and turns its byte total into bits per second
 * for the callback.
 */
package net.alletec;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.UiThread;

import net.alletec.NetProbe;

/**
 * 执行测速和计算逻辑
 */
public class BandwidthTimer extends CountDownTimer {
    public long lastBytes = 0;
    public final BandwidthTester.DownloadTask owner;

    public BandwidthTimer(BandwidthTester.DownloadTask owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @UiThread
    @Override
    public void onTick(long millisUntilFinished) {
        // Bytes read during the last interval; with the 250 ms interval NetProbe uses, 500,000
        // bytes here means about 2,000,000 bytes per second.
        long currentBytes = this.owner.downloadedBytes.get() - this.lastBytes;
        this.lastBytes = this.owner.downloadedBytes.get();
        NetProbe.log(Log.INFO, "bandwidth", "current byte", currentBytes,
                ",MByte:", currentBytes / 1024 / 1024);
    }

    @UiThread
    @Override
    public void onFinish() {
        this.owner.cancel();
        this.owner.stopped = true;
        long usedTimeMs = 0L;
        if (this.owner.firstByteTimeMs > 0) {
            usedTimeMs = SystemClock.elapsedRealtime() - this.owner.firstByteTimeMs;
        }
        // Zero elapsed time means no successful response was seen, so this error path also keeps
        // the division below from dividing by zero.
        if (usedTimeMs <= 0L) {
            final Exception exception = new Exception("connection time out");
            this.owner.callback.onDetectResult(this.owner.url, 0L, exception);
        } else {
            // Bytes times 8 gives bits, and times 1000 over milliseconds gives per second:
            // 4,500,000 bytes in 2000 ms yields 18,000,000 bps.
            long bps = (this.owner.downloadedBytes.get() * 8L * 1000L / usedTimeMs);
            this.owner.callback.onDetectResult(this.owner.url, bps, null);
            NetProbe.log(Log.INFO, "bandwidth", "ret bps", bps);
        }
        NetProbe.log(Log.INFO, "bandwidth", "usedTimeMs:" + usedTimeMs);
    }
}
