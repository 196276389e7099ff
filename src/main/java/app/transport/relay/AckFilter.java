/*
 * Filters the JSON text arriving from a channel before it reaches a downstream callback, and sorts
 * each body by its fields. A body with both "t" and "m" is a numbered message: it is acknowledged
 * back through the sender's channel and forwarded only if its number is above the highest seen so
 * far. A body with "t" but no "m" is an acknowledgement: it removes every pending entry of the
 * sender's retry queue up to that number and stops the retry timer once none are left. Failures
 * pass straight through to the downstream callback.
 */
package app.transport.relay;

import android.util.Log;

import f.a.a.a.i.callback.CallbackListener.ResultCallback;
import f.a.a.a.i.callback.ChannelHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AckFilter implements ResultCallback {
    public void onFailure(String str) {
        this.downstream.onFailure(str);
    }

    public AckFilter(SequencedSender ref, ResultCallback callback) {
        this.sender = ref;
        this.downstream = callback;
    }

    public final SequencedSender sender;
    public final ResultCallback downstream;

    /**
     * dup starts true, so bodies without "t" and bodies that fail to parse never reach the
     * downstream callback.
     */
    public void onSuccess(String str) {
        SequencedSender.RetryQueue queue = this.sender.queue;
        ChannelHolder.clearListeners();
        boolean dup = true;
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has("t")) {
                long msg = jsonObject.optLong("t", 0);
                if (jsonObject.has("m")) {
                    // incoming message: acknowledge it and pass it on only if it is newer than the last one seen
                    Map<String, Object> ack = new HashMap<>(1);
                    ack.put("t", msg);
                    String ackText = new JSONObject(ack).toString();
                    this.sender.channel.onEvent(ackText);
                    // For example, with lastSeen 7, messages 5 and 7 are dropped and 8 passes.
                    boolean seen = queue.lastSeen >= msg;
                    if (!seen) {
                        queue.lastSeen = msg;
                    }
                    dup = seen;
                } else {
                    queue.pending.remove(msg);
                    // Acks can arrive out of order, so lastAcked keeps the highest: acks 9 then 6
                    // leave it at 9.
                    queue.lastAcked = Math.max(queue.lastAcked, msg);
                    if (!queue.pending.isEmpty()) {
                        // drop pending messages already covered by the highest ack
                        ArrayList<Long> acked = new ArrayList<>();
                        for (Long m : queue.pending.keySet()) {
                            if (m <= queue.lastAcked) {
                                acked.add(m);
                            }
                        }
                        for (Long m : acked) {
                            queue.pending.remove(m);
                        }
                    }
                    // Once nothing is left to resend, the scheduled retry is cancelled; otherwise
                    // the task keeps its one-second schedule.
                    if (queue.pending.isEmpty()) {
                        queue.handler.removeCallbacks(queue.retryTask);
                    }
                }
            } else {
                Log.e("NCG", "not a valid message drop it:" + str);
            }
        } catch (JSONException e) {
        }
        if (!dup) {
            this.downstream.onSuccess(str);
        }
    }
}
