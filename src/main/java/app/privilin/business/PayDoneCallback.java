/*
 * When payment finishes, replies to the callback with a JSON string holding code 10 and empty
 * data. It then reports a behavior event whose arguments carry the stored text and raw strings.
 */
package app.privilin.business;

import com.netease.android.cloudgame.gaming.GamePayActivity;

import app.core2.EnhanceManager;
import app.platform.misc.ParamCallback;
import app.xlog.NcgLog;

import org.json.JSONObject;

public final class PayDoneCallback
	implements GamePayActivity.PayListener {

	public final ParamCallback callback;

	public final String data;

	public final String rawData;

	public PayDoneCallback(
		ParamCallback callback,
		String data,
		String rawData
	) {
		this.callback = callback;
		this.data = data;
		this.rawData = rawData;
	}

	@Override
	public final void onPayDone() {
		ParamCallback cb = this.callback;
		JSONObject res = new JSONObject();
		// put fails only on a JSON error; that error is logged, and the possibly incomplete object
		// is still sent.
		try {
			res.put("code", 10);
			res.put("data", "");
		} catch (Exception e) {
			NcgLog.errorStack(e);
		}
		cb.accept(res.toString());
		app.core.callback.UpgradeCallback callback = EnhanceManager.getCallback();
		// Keys and values alternate: "text" then data, "raw" then rawData.
		String[] mData = new String[]{"text", this.data, "raw", this.rawData};
		((app.core.callback.ReporterImpl) callback).reportBehaviorWithArgs(
			"wechatwechatpay_done_native", mData);
	}
}
