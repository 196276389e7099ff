/*
 * Wraps a ChunkCodec with a leading routing field. Outgoing chunks are prefixed with "prefix,"
 * before they go to the callback's onFailure. Incoming text has its leading field stripped and
 * kept as the new prefix, and the rest goes to the codec. Reassembled messages reach the
 * callback's onSuccess unchanged, and the prefix starts as "0".
 */
package app.transport.relay;

import android.text.TextUtils;

import f.a.a.a.i.callback.CallbackListener;
import f.a.a.a.i.callback.ChannelHolder;

public class PrefixedChannel implements CallbackListener {

    public String prefix;
    public ChunkCodec encoder;

    public PrefixedChannel() {
        this.prefix = "0";
        this.encoder = new ChunkCodec();
    }

    @Override
    public void handleResult(final ResultCallback callback) {
        this.encoder.handleResult(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                callback.onSuccess(message);
            }

            @Override
            public void onFailure(String message) {
                // prefix is read when each chunk is sent, so it follows the latest value that
                // onError stored.
                callback.onFailure(prefix + "," + message);
            }
        });
    }

    @Override
    public void onEvent(String message) {
        this.encoder.onEvent(message);
    }

    @Override
    public void onError(String message) {
        if (TextUtils.isEmpty(message))
            return;
        int i = message.indexOf(",");
        // i > 0 needs a non-empty prefix. Text that starts with "," or has no comma is not
        // decoded.
        if (i > 0) {
            this.prefix = message.substring(0, i);
            this.encoder.onError(message.substring(i + 1));
        } else {
            ChannelHolder.clearListeners();
        }
    }
}
