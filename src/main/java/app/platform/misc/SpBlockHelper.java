/*
 * Empties the platform QueuedWork's pending work finishers whenever ActivityThread handles certain
 * stop, service or sleep messages. hackActivityThreadHandler uses reflection to replace the
 * Handler.Callback of ActivityThread's mH with HandlerCallbackWrapper. The wrapper calls
 * clearPendingWork for the listed message codes, then delegates to the previous callback.
 * clearPendingWork resolves the queue once and keeps it in pendingWorkFinishers.
 */
package app.platform.misc;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import app.xlog.NcgLog;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpBlockHelper {
    /**
     * Set after the first lookup even when it fails, so a failed lookup is never retried and later
     * clears do nothing.
     */
    public static boolean init = false;
    public static ConcurrentLinkedQueue<Runnable> pendingWorkFinishers = null;

    public static class HandlerCallbackWrapper implements Handler.Callback {
        @Nullable
        public Handler.Callback origin;

        public HandlerCallbackWrapper(@Nullable Handler.Callback origin) {
            this.origin = origin;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // message codes of ActivityThread's mH handler
            switch (msg.what) {
                case 103:
                case 104:
                    SpBlockHelper.clearPendingWork("STOP_ACTIVITY");
                    break;
                case 115:
                    SpBlockHelper.clearPendingWork("SERVICE_ARGS");
                    break;
                case 116:
                    SpBlockHelper.clearPendingWork("STOP_SERVICE");
                    break;
                case 137:
                    SpBlockHelper.clearPendingWork("SLEEPING");
                    break;
            }
            // Delegating keeps the original handling. Returning false lets the Handler go on to
            // its own handleMessage.
            if (origin != null) {
                return origin.handleMessage(msg);
            }
            return false;
        }
    }

    // Clears QueuedWork's pending finishers; the queue is looked up once by reflection.
    public static void clearPendingWork(String scene) {
        if (!init) {
            try {
                Field field = Class.forName("android.app.QueuedWork").getDeclaredField("sPendingWorkFinishers");
                if (field != null) {
                    field.setAccessible(true);
                    pendingWorkFinishers = (ConcurrentLinkedQueue) field.get(null);
                }
            } catch (Exception e) {
                NcgLog.errorFormatWithStack("SpBlockHelper", e, "getPendingWorkFinishers");
            }
            init = true;
        }
        if (pendingWorkFinishers != null) {
            pendingWorkFinishers.clear();
        }
    }

    public static void hackActivityThreadHandler() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Field setField = clazz.getDeclaredField("sCurrentActivityThread");
            setField.setAccessible(true);
            // sCurrentActivityThread is static, so the argument passed to get is ignored.
            Object activityThread = setField.get(clazz);
            Field hField = clazz.getDeclaredField("mH");
            hField.setAccessible(true);
            Object callbackHandler = hField.get(activityThread);
            // If mH is not a Handler, nothing is replaced. A reflective failure is logged and
            // leaves the callback unchanged, since the set call comes last.
            if (callbackHandler instanceof Handler) {
                Field callbackField = Handler.class.getDeclaredField("mCallback");
                callbackField.setAccessible(true);
                // The existing callback, which may be null, is kept inside the wrapper so that
                // messages still reach it.
                Handler.Callback oldCallback = (Handler.Callback) callbackField.get(callbackHandler);
                callbackField.set(callbackHandler, new HandlerCallbackWrapper(oldCallback));
            }
        } catch (Exception e) {
            NcgLog.errorFormatWithStack("SpBlockHelper", e, "tryHackActivityThreadH");
        }
    }
}
