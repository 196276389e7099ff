/*
 * Installed by UniPluginBridge.showDialog as the page handler's primary sink. Each message is
 * wrapped as an onReceiveUniResp event with the data in p1 and sent as JSON through the active
 * channel's sender.
 */
package app.privilin.business;

import app.zennorio.client.MessageSender;
import app.transport.relay.EventReporter;
import f.a.a.a.i.callback.ChannelHolder;

import java.util.HashMap;

import org.json.JSONObject;

public final class UniResponseSender
	implements MessageSender {

	/*
	 * 将uni收到消息回复给sdk
	 * */
	@Override
	public void sendMessage(String data) {
		EventReporter it = ChannelHolder.getActiveChannel();
		// A missing active channel throws here, so nothing is sent.
		if (it == null) {
			throw null;
		}
		HashMap<String, Object> reqEvent = new HashMap<>();
		reqEvent.put("m", "onReceiveUniResp");
		reqEvent.put("p1", data);
		ChannelHolder.getActiveChannel().sender.send(new JSONObject(reqEvent));

	}
}
