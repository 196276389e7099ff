/*
 * Turns a share result into an onShare event and sends it as JSON through the active channel's
 * sender. The result string maps to a code: "OK" gives 0, "cancel" gives -1, and anything else,
 * null included, gives -2. The channel and error are copied from the result unchanged.
 */
package app.privilin.business;

import com.netease.android.zennorio.enhance.share.ShareStruct;
import com.netease.android.cloudgame.plugin.login.business.HandleShare;

import app.transport.relay.EventReporter;
import f.a.a.a.i.callback.ChannelHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.json.JSONObject;

public final class HandleShareCallback
	implements ShareStruct.ShareListener {

	public final HandleShare handleShare;

	public HandleShareCallback(HandleShare handleShare, String param) {
		this.handleShare = handleShare;
	}

	@Override
	public final void onResult(ShareStruct.ShareResult res) {
		HandleShare handleShare = this.handleShare;
		String result = res.result;
		handleShare.getClass();
		int code;
		boolean oK = Intrinsics.areEqual("OK", result);
		if (oK) {
			code = 0;
		} else {
			boolean cancel = Intrinsics.areEqual("cancel", result);
			code = cancel ? -1 : -2;
		}
		EventReporter reporter = ChannelHolder.getActiveChannel();
		String channel = res.channel;
		String e = res.error;
		// A missing active channel throws here, before any event is built or sent.
		if (reporter == null) {
			throw null;
		}
		HashMap<String, Object> reqEvent = new HashMap<>();
		reqEvent.put("m", "onShare");
		reqEvent.put("channel", channel);
		reqEvent.put("result", code);
		reqEvent.put("error", e);
		ChannelHolder.getActiveChannel().sender.send(new JSONObject(reqEvent));
	}

	@Override
	public void onError(@androidx.annotation.NonNull String data) {
		// Errors go to ShareResults.reportResult with this listener and the error text, not
		// through the channel.
		app.share.ui.ShareResults.reportResult(this, data);
	}
}
