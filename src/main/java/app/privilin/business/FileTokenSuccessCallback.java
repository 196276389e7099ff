/*
 * Receives the upload-token response and reports its token string to the active channel, keyed by
 * the stored parameter, which UniPluginBridge fills from p1. The raw result is cast to TokenBody
 * before use.
 */
package app.privilin.business;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.TokenBody;
import f.a.a.a.i.callback.ChannelHolder;

import kotlin.jvm.internal.Intrinsics;

public final class FileTokenSuccessCallback<T>
	implements SimpleHttp.SuccessCallback {

	public final String param;

	public FileTokenSuccessCallback(String param) {
		this.param = param;
	}

	@Override
	public void onSuccess(Object res) {
		TokenBody success_ = (TokenBody) res;
		// A null response throws here, so nothing is reported for this parameter in that case.
		if (success_ == null) {
			Intrinsics.checkNotNullParameter(null, "resp");
			throw null;
		}
		ChannelHolder.getActiveChannel().reportGeneralMessage(this.param, success_.token);
	}
}
