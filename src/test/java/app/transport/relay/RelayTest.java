package app.transport.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import f.a.a.a.i.callback.CallbackListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelayTest {

    /** Collects what a channel puts on the wire (onFailure) and what it delivers (onSuccess). */
    static final class Wire implements CallbackListener.ResultCallback {
        final List<String> sent = new ArrayList<>();
        final List<String> received = new ArrayList<>();

        @Override
        public void onSuccess(String data) {
            received.add(data);
        }

        @Override
        public void onFailure(String error) {
            sent.add(error);
        }
    }

    /** Passes every wire chunk of one side into the other side's codec. */
    static void deliver(Wire from, ChunkCodec to) {
        for (String chunk : from.sent) {
            to.onError(chunk);
        }
        from.sent.clear();
    }

    @Test
    public void sdkMessageThroughRelayArrivesOnceInOrder() throws Exception {
        SequencedSender app = new SequencedSender(false);
        Wire appWire = new Wire();
        SequencedSender sdk = new SequencedSender(false);
        Wire sdkWire = new Wire();
        app.channel.handleResult(new AckFilter(app, appWire));
        sdk.channel.handleResult(new AckFilter(sdk, sdkWire));

        sdk.send(new JSONObject().put("m", "first"));
        sdk.send(new JSONObject().put("m", "second"));
        // the first try is lost; the retry sends both again, in order
        sdkWire.sent.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        deliver(sdkWire, (ChunkCodec) app.channel);
        // a second copy arrives as well (e.g. a late resend)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        deliver(sdkWire, (ChunkCodec) app.channel);

        assertEquals(2, appWire.received.size());
        assertEquals("first", new JSONObject(appWire.received.get(0)).getString("m"));
        assertEquals("second", new JSONObject(appWire.received.get(1)).getString("m"));

        // the app acknowledged each copy; the acks stop the sdk's resending
        deliver(appWire, (ChunkCodec) sdk.channel);
        assertTrue(sdk.queue.pending.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(sdkWire.sent.isEmpty());
    }

    @Test
    public void unacknowledgedMessageIsResentUntilAcked() throws Exception {
        SequencedSender sender = new SequencedSender(false);
        Wire wire = new Wire();
        sender.channel.handleResult(new AckFilter(sender, wire));
        sender.send(new JSONObject().put("m", "hello"));
        assertEquals(1, wire.sent.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, wire.sent.size());

        long t = sender.queue.pending.keySet().iterator().next();
        new AckFilter(sender, wire).onSuccess(new JSONObject().put("t", t).toString());
        wire.sent.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(wire.sent.isEmpty());
        // an ack is not a message: nothing was delivered downstream
        assertTrue(wire.received.isEmpty());
    }

    @Test
    public void chunksReassembleAndANewBatchDropsAPartialOne() {
        ChunkCodec out = new ChunkCodec();
        Wire outWire = new Wire();
        out.handleResult(outWire);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("message-").append(i).append(';');
        }
        out.onEvent(text.toString());
        assertTrue(outWire.sent.size() > 2);
        out.onEvent("short");
        List<String> longChunks = new ArrayList<>(outWire.sent.subList(0, outWire.sent.size() - 1));
        String shortChunk = outWire.sent.get(outWire.sent.size() - 1);

        ChunkCodec in = new ChunkCodec();
        Wire inWire = new Wire();
        in.handleResult(inWire);
        // part of the long batch, then a new batch: the partial one is dropped
        in.onError(longChunks.get(0));
        in.onError(shortChunk);
        assertEquals(1, inWire.received.size());
        assertEquals("short", inWire.received.get(0));
        for (String chunk : longChunks) {
            in.onError(chunk);
        }
        assertEquals(2, inWire.received.size());
        assertEquals(text.toString(), inWire.received.get(1));
    }
}
