/*
 * On a failed upload-token request, ignores the code and error text and reports a general message
 * for the stored parameter to the active channel with an empty token.
 */
package app.privilin.business;

import com.netease.android.zennorio.network.SimpleHttp;

import f.a.a.a.i.callback.ChannelHolder;

public final class FileTokenErrorCallback
	implements SimpleHttp.ErrorCallback {

	/**
	 * Identifier echoed back with the report; UniPluginBridge fills it from the incoming p1 value.
	 */
	public final String param;

	public FileTokenErrorCallback(String param) {
		this.param = param;
	}

	@Override
	public final void onError(int code, String error) {
		ChannelHolder.getActiveChannel().reportGeneralMessage(this.param, "");
	}
}
