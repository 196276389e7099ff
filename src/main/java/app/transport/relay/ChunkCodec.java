/*
 * Splits outgoing text into base64 chunks and reassembles incoming chunks into text. onEvent
 * encodes the message's UTF-8 bytes and cuts the result into pieces. It hands each piece, as
 * "count,batchId,chunk", to the listener's onFailure. onError parses one such piece and collects
 * the pieces of a batch. Once the count is reached, it decodes their concatenation and hands the
 * text to the listener's onSuccess. handleResult must set the listener first, or the null check
 * throws IllegalArgumentException.
 */
package app.transport.relay;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import f.a.a.a.i.callback.CallbackListener;

import java.util.ArrayList;
import java.util.Random;

public final class ChunkCodec implements CallbackListener {

    @Nullable
    public ResultCallback listener;

    /**
     * Batch id of the chunks being collected, or an empty string while none are held.
     */
    public String batchId;

    /**
     * Chunks of the current batch in arrival order; they are joined as received, without
     * reordering.
     */
    public ArrayList<String> chunks;

    @Override
    public void onEvent(String message) {
        if (TextUtils.isEmpty(message))
            return;
        try {
            message = new String(Base64.encode(message.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (Exception ex) {
            return;
        }
        // the base64 text goes out in chunks of 390 chars, each tagged with the chunk count and a random 4-hex batch id
        int chunkSize = 390;
        int encodedLength = message.length();
        // Ceiling division: 800 encoded chars give 800/390 = 2, plus 1 for the remainder of 20, so
        // 3 chunks of 390, 390 and 20.
        int nChunks = encodedLength / chunkSize + ((encodedLength % chunkSize == 0) ? 0 : 1);
        Random random = new Random();
        StringBuilder prefix = new StringBuilder();
        // The hex form of a small random int can be shorter than 4 chars, so more are appended
        // until there are at least 4, and the first 4 are kept.
        while (prefix.length() < 4)
            prefix.append(Integer.toHexString(random.nextInt()));
        String prefixString = prefix.toString().substring(0, 4);
        int i = 0;
        while (i < nChunks) {

            int start = i * chunkSize;
            int end = Math.min((i + 1) * chunkSize, encodedLength);
            String chunk = message.substring(start, end);
            ResultCallback resultCallback = this.listener;
            if (resultCallback == null)
                throw new IllegalArgumentException("please init application and activity before calling");
            // The base64 alphabet has no commas, so splitting this payload on "," at the receiving
            // end yields exactly three fields.
            String payload = String.format("%s,%s,%s", Integer.valueOf(nChunks), prefixString, chunk);
            resultCallback.onFailure(payload);
            ++i;
        }
    }

    @Override
    public void onError(String message) {
        if (TextUtils.isEmpty(message))
            return;
        String[] fields = message.split(",");
        if (fields.length != 3)
            return;
        // An unparsable count falls back to 1, which completes the batch with this chunk. A count
        // of 0 drops the chunk.
        int nChunks = 1;
        try {
            nChunks = Integer.parseInt(fields[0]);
        } catch (NumberFormatException numberFormatException) {
        }
        if (nChunks == 0)
            return;
        String prefix = fields[1];
        String chunk = fields[2];
        // A chunk with a new batch id discards the chunks collected so far and starts a new batch.
        if (!prefix.equals(this.batchId)) {
            this.chunks.clear();
            this.batchId = "";
        }
        this.batchId = prefix;
        this.chunks.add(chunk);
        if (this.chunks.size() >= nChunks) {
            StringBuilder messageBuilder = new StringBuilder();
            for (String part : this.chunks)
                messageBuilder.append(part);
            ResultCallback resultCallback = this.listener;
            if (resultCallback == null)
                throw new IllegalArgumentException("please init application and activity before calling");
            // A decode failure is only printed, and the batch is still cleared below so the next
            // batch starts empty.
            try {
                message = new String(Base64.decode(messageBuilder.toString().getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                resultCallback.onSuccess(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.chunks.clear();
            this.batchId = "";
        }
    }

    @Override
    public void handleResult(ResultCallback listener) {
        this.listener = listener;
    }

    public ChunkCodec() {
        listener = null;
        batchId = "";
        chunks = new ArrayList<>();
    }
}
