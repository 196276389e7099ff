package f.a.a.a.i.callback;

import app.transport.relay.EventReporter;
import app.transport.relay.PrefixedChannel;

/**
 * 双通道持有者
 */
public class ChannelHolder {
    public static final EventReporter defaultChannel = new EventReporter();
    public static final EventReporter alternateChannel = new EventReporter();
    
    // 当前使用的通道
    public static boolean useAlternate = false;

    public static EventReporter getActiveChannel() {
        return useAlternate ? alternateChannel : defaultChannel;
    }

    /**
     * Unwires both channels and drops the texts they still resend; showDialog wires the active one
     * again, and a send before that fails as not initialised.
     */
    public static void release() {
        for (EventReporter channel : new EventReporter[]{defaultChannel, alternateChannel}) {
            unwire(channel);
            channel.sender.queue.pending.clear();
            channel.sender.queue.handler.removeCallbacks(channel.sender.queue.retryTask);
        }
    }

    /** Unwires the channel not in use, so that only the active one answers. */
    public static void clearListeners() {
        unwire(useAlternate ? defaultChannel : alternateChannel);
    }

    private static void unwire(EventReporter channel) {
        ((PrefixedChannel) channel.sender.channel).encoder.listener = null;
    }
}
