package f.a.a.a.i.callback;

import app.transport.relay.EventReporter;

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

    public static void release() {
    }

    public static void clearListeners() {

    }
}
