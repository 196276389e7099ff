/*
 * On an HTTP error, ignores the code and message and calls the owner's sendMessage2 with kind 3,
 * an empty token and the stored tag.
 */
package app.privilin.business;

import com.netease.android.zennorio.network.SimpleHttp;

public final class HttpErrorCallback
	implements SimpleHttp.ErrorCallback {

	public final PriviLinHandleBusiness owner;

	public final String tag;

	public HttpErrorCallback(
		PriviLinHandleBusiness owner,
		String tag
	) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public final void onError(int code, String errorMsg) {
		owner.sendMessage2(3, "", tag);
	}
}
