/*
 * Builds JSON event bodies, each naming its method under "m". It sends them through the sender
 * field of whatever ChannelHolder.getActiveChannel() returns, not through this object's own
 * sender.
 */
package app.transport.relay;

import f.a.a.a.i.callback.ChannelHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventReporter {

    public void reportAbility(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "onAbility");
        map.put("paramResult", result);
        ChannelHolder.getActiveChannel().sender.send(new JSONObject(map));
    }

    public void reportGeneralMessage(String p1, String p2) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "onGeneralMessage");
        map.put("p1", p1);
        map.put("p2", p2);
        ChannelHolder.getActiveChannel().sender.send(new JSONObject(map));
    }

    /**
     * Constructed with true, so this sender's channel is a PrefixedChannel.
     */
    public final SequencedSender sender = new SequencedSender(true);
}
