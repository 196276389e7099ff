/*
 * Converts a share result into a JSON reply that is passed to the owner's sendReply with kind 1
 * and the stored tag. The result is mapped as in HandleShareCallback: "OK" gives 0, "cancel" gives
 * -1, any other value gives -2. The JSON holds channel, code and error.
 */
package app.privilin.business;

import androidx.annotation.NonNull;

import com.netease.android.zennorio.enhance.share.ShareStruct;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ShareResultHandler
	implements ShareStruct.ShareListener {

	public final PriviLinHandleBusiness owner;

	public final String tag;

	public ShareResultHandler(
		@NonNull PriviLinHandleBusiness owner,
		@NonNull String shareData, String tag
	) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public final void onResult(ShareStruct.ShareResult res) {
		PriviLinHandleBusiness httpResponse = this.owner;
		String resultMark = res.result;
		httpResponse.getClass();
		int resultcode;
		boolean a1 = Intrinsics.areEqual(
			"OK", resultMark
		);
		if (a1) {
			resultcode = 0;
		} else {
			boolean a2 = Intrinsics.areEqual(
				"cancel", resultMark
			);
			resultcode = a2 ? -1 : -2;
		}
		String channel = res.channel;
		String error = res.error;
		// Built from a HashMap, so the key order in the JSON string is not fixed; readers must
		// look keys up by name.
		Map<String, Object> dataObj = new HashMap<>();
		dataObj.put("channel", channel);
		dataObj.put("code", resultcode);
		dataObj.put("error", error);
		PriviLinHandleBusiness httpSuccessCallback = this.owner;
		String result = this.tag;
		httpSuccessCallback.getClass();
		JSONObject respBuilder2 = new JSONObject(dataObj);
		String resp2 = respBuilder2.toString();
		Intrinsics.checkNotNullExpressionValue(resp2, "dataObj.toString()");
		httpSuccessCallback.sendReply(1, resp2, result);
	}

	@Override
	public void onError(@androidx.annotation.NonNull String data) {
		// Errors skip the owner and go to ShareResults.reportResult with this listener and the
		// error text.
		app.share.ui.ShareResults.reportResult(this, data);
	}
}
