/*
 * Builds the "enqueue" operation message that asks for a queue slot for a game code in a region
 * with given encoders and screen size. Fixed values come from the constructor, while toString
 * collects the rest at serialization time: the APK decoder, the app channel and unified device id
 * from LoginService, and optionally screen metrics and a queue priority index. The output is JSON
 * with "id", "op" and a "data" object whose "extra" object holds the looked-up values.
 */
package app.push.notify.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.platform.misc.DeviceInfo;
import app.service.ServiceLocator;
import app.service.api.LoginService;
import app.session.model.OperationRequest;
import app.session.model.QueueIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class EnqueueRequest extends OperationRequest {

	public final String gameCode;
	public final String region;
	public final String encoders;
	public final int width;
	public final int height;

	/**
	 * Left null by the constructor and filled in afterwards by the caller; only its queuePIndex is
	 * read, and only in toString.
	 */
	@Nullable
	public QueueIndex queueInfo;

	public EnqueueRequest(String gameCode, String region, String encoders, int width, int height) {
		super("enqueue");
		this.gameCode = gameCode;
		this.region = region;
		this.encoders = encoders;
		this.width = width;
		this.height = height;
	}

	@NonNull
	@Override
	public String toString() {
		JSONObject root = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			root.put("id", this.requestId);
			root.put("op", this.operation);
			data.put("game_code", this.gameCode);
			data.put("region", this.region);
			data.put("encoders", this.encoders);
			data.put("width", this.width);
			data.put("height", this.height);
			// The decoder and the LoginService config values are read on every toString call, so
			// two serializations can differ if those sources change.
			data.put("apk_decoder", DeviceInfo.getApkDecoder());
			JSONObject extra = new JSONObject();
			extra.put("app_channel", ServiceLocator.get(LoginService.class).getConfig(ConfigKey.APP_CHANNEL));
			extra.put("uni_udid", ServiceLocator.get(LoginService.class).getConfig(ConfigKey.UNI_UDID));
			// Only regions whose name starts with "ali" get "dpi" and "resolution" in extra; for
			// example "ali-sh" adds both, "hz-1" adds neither.
			if (region.startsWith("ali")) {
				extra.put("dpi", DeviceInfo.getDpi(CGApp.getApplication()));
				extra.put("resolution", DeviceInfo.getResolution(CGApp.getApplication()));
			}
			// queue_p_index is sent only when both queueInfo and its queuePIndex are set;
			// otherwise the key is absent rather than null.
			if (this.queueInfo != null && this.queueInfo.queuePIndex != null) {
				extra.put("queue_p_index", this.queueInfo.queuePIndex);
			}
			data.put("extra", extra);
			root.put("data", data);
		} catch (JSONException e) {
		}

		return root.toString();
	}
}
