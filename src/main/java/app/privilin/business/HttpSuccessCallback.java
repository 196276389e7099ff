/*
 * Success counterpart of HttpErrorCallback: passes the response token to the owner's sendMessage2
 * with the same kind 3 and the stored tag. A null response throws before the owner is called.
 */
package app.privilin.business;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.TokenBody;

import kotlin.jvm.internal.Intrinsics;

public final class HttpSuccessCallback
	implements SimpleHttp.SuccessCallback<TokenBody> {

	public final PriviLinHandleBusiness owner;

	public final String tag;

	public HttpSuccessCallback(
		PriviLinHandleBusiness owner,
		String tag
	) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void onSuccess(TokenBody resp) {
		if (resp == null) {
			Intrinsics.checkNotNullParameter(null, "resp");
			throw null;
		}
		owner.sendMessage2(3, resp.token, this.tag);
	}
}
