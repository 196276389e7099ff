package app.core2;

import app.service.api.ItemCallback;
import app.platform.misc.AuthResult;
import app.xlog.NcgLog;

/**
 * The caller declined: permissionSnapshot is cleared and listener gets the request without a permission
 * prompt.
 */
public final class PermissionFailureHandler implements AuthResult.FailureCallback {
	public final PluginPermission request;

	@Override
	public final void onFailure(Object result) {
		request.permissionSnapshot = null;
		ItemCallback listener = request.listener;
		if (listener != null) {
			listener.onLoaded(request);
		}
		NcgLog.infoObjects(request.logTag, "user refuse", request.permission);
	}

	public PermissionFailureHandler(PluginPermission request) {
		this.request = request;
	}
}
