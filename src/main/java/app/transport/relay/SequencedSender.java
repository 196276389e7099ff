/*
 * Sends JSON messages with increasing sequence numbers and resends those not yet acknowledged.
 * send stamps the next number into "t", stores the text in the queue's pending map, restarts a
 * one-second retry timer and writes the text to the channel. The retry task runs on the main
 * looper and rewrites every pending message each second until pending is empty or the retry limit
 * is reached. Each new send resets the retry count. The queue also holds the highest ack and the
 * highest incoming number, so that ack handling can update them.
 */
package app.transport.relay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import f.a.a.a.i.callback.CallbackListener;
import f.a.a.a.i.callback.ChannelHolder;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SequencedSender {

    public void send(JSONObject object) {
        RetryQueue queue = this.queue;
        ChannelHolder.clearListeners();
        // number the message and keep it for resending until it is acknowledged
        queue.retryCount = 0;
        // Numbers start just above the thread time read when the queue was created, not at zero,
        // and go up by one per send.
        long sequence = queue.sequence + 1L;
        queue.sequence = sequence;
        try {
            object.put("t", sequence);
        } catch (JSONException e) {
        }
        String text = object.toString();
        // pending is a LinkedHashMap, so retries go out in the order the messages were sent.
        queue.pending.put(sequence, text);
        // Removing before posting keeps at most one retry queued, however many sends happen within
        // a second.
        queue.handler.removeCallbacks(queue.retryTask);
        queue.handler.postDelayed(queue.retryTask, 1000);
        this.channel.onEvent(text);
    }

    public final RetryQueue queue = new RetryQueue();
    public final CallbackListener channel;

    public SequencedSender(boolean prefix) {
        if (prefix) {
            this.channel = new PrefixedChannel();
        } else {
            this.channel = new ChunkCodec();
        }
    }

    public final class RetryQueue {

        public RetryQueue() {
        }

        @NonNull
        public final LinkedHashMap<Long, String> pending;
        /**
         * Highest incoming message number accepted so far; it starts at 0.
         */
        public long lastSeen;

        /**
         * Highest acknowledgement number received so far.
         */
        public long lastAcked;

        public final Handler handler;

        public final Runnable retryTask;

        public int retryCount;

        public long sequence;

        {
            pending = new LinkedHashMap<Long, String>();
            lastAcked = 0;
            handler = new Handler(Looper.getMainLooper());
            retryTask = new Runnable() {
                @Override
                public void run() {
                    if (pending.isEmpty()) {
                        return;
                    }
                    // The count is checked before it is incremented, so rounds run at counts 0
                    // through 10 (eleven in all), and the task is not rescheduled after that.
                    if (retryCount > 10) {
                        return;
                    }
                    retryCount = retryCount + 1;
                    for (String event : pending.values()) {
                        channel.onEvent(event);
                    }
                    handler.removeCallbacks(retryTask);
                    handler.postDelayed(retryTask, 1000);
                }
            };
            retryCount = 0;
            sequence = SystemClock.currentThreadTimeMillis();
            lastSeen = 0;
        }
    }
}
