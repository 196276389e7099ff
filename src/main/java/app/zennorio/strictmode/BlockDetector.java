/*
 * Finds long main-thread messages by sampling the main thread's stack from a background thread.
 * install hooks the main looper's message logging so that a sampling task starts 100 ms after each
 * message begins and is cancelled when the message ends. While the task runs, it samples every 100
 * ms. After six samples it logs each stack that showed up in two consecutive samples. The handler
 * is assigned in install before the printer that posts the task is set, so the task always has a
 * handler.
 */
package app.zennorio.strictmode;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.xlog.NcgLog;

import java.util.ArrayList;
import java.util.List;

public class BlockDetector implements CrashMonitorHook {
    public Handler handler;

    public Runnable blockCheckTask = new Runnable() {
        // Counts down from 6; neither this nor traces is reset when a message finishes, so one
        // batch of six samples can span several slow messages.
        public int remaining = 6;
        public List<String> traces;

        {
            traces = new ArrayList<>();
        }

        @Override
        public void run() {
            // With a debugger attached the sample is skipped and not rescheduled, so sampling
            // stops for the current message.
            if (Debug.isDebuggerConnected()) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString() + "\n");
            }
            traces.add(sb.toString());
            --remaining;
            if (remaining == 0) {
                remaining = 6;
                // Keep only traces that repeat in consecutive samples, each once
                List<String> repeated = new ArrayList<>();
                String previous = "";
                // Example: samples A, A, B, B, B, C give [A, B]; C is seen only once and is
                // dropped.
                for (String trace : traces) {
                    if (trace.equals(previous) && !repeated.contains(trace)) {
                        repeated.add(trace);
                    }
                    previous = trace;
                }
                traces.clear();
                traces.addAll(repeated);
                for (String trace : traces) {
                    NcgLog.errorTagged("BlockDetectUtil", trace);
                }
                traces.clear();
            } else {
                // Reschedules itself, so one slow message gets a sample about every 100 ms until
                // it finishes or the batch is full.
                handler.postDelayed(blockCheckTask, 100L);
            }
        }
    };

    @Override
    public void install(@NonNull Context ctx, @NonNull MonitorContext monitorContext) {
        HandlerThread thread = new HandlerThread("BlockDetectUtil");
        thread.start();
        handler = new Handler(thread.getLooper());
        // The main looper prints a line before and after each message: sampling starts 100 ms
        // into a message and stops when it ends.
        Looper.getMainLooper().setMessageLogging(line -> {
            if (line.startsWith(">>>>> Dispatching")) {
                handler.postDelayed(blockCheckTask, 100L);
            } else if (line.startsWith("<<<<< Finished")) {
                handler.removeCallbacks(blockCheckTask);
            }
        });
    }
}
