package app.core2;

import android.app.Activity;

import app.platform.misc.AuthResult;

/**
 * Clears permissionSnapshot and counts the attempt before asking for the permission, then returns the same
 * request.
 */
public final class PermissionSuccessHandler implements AuthResult.SuccessCallback {
	public final String permission;
	public final Activity activity;
	public final PluginPermission request;

	@Override
	public Object onSuccess(Object result) {
		request.permissionSnapshot = null;
		request.requestCode += 1;
		request.requestPermission(permission, activity);
		return request;
	}

	public PermissionSuccessHandler(PluginPermission request, String permission, Activity activity) {
		this.request = request;
		this.permission = permission;
		this.activity = activity;
	}
}
