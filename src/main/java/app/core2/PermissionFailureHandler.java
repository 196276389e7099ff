package app.core2;

import app.service.api.ItemCallback;
import app.util.ResultPair;
import app.xlog.NcgLog;

/**
 * The caller declined: cb is cleared and itemCallback gets the request without a permission
 * prompt.
 */
public final class PermissionFailureHandler implements ResultPair.FailureCallback {
	public final PluginPermission request;

	@Override
	public final void onFailure(Object result) {
		request.cb = null;
		ItemCallback listener = request.itemCallback;
		if (listener != null) {
			listener.onLoaded(request);
		}
		NcgLog.infoObjects(request.tag, "user refuse", request.permission);
	}

	public PermissionFailureHandler(PluginPermission request) {
		this.request = request;
	}
}
