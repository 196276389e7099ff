/*
 * Checks and requests Android runtime permissions and stores a per-permission flag in the
 * sp_cg_permission_never_ask preferences. requestAuth wraps each call in a new PluginPermission
 * and finds a live Activity when none is given. It then either reports through the listener, hands
 * an AuthResult to the caller's ResultCallback, or asks the system for the permission.
 */
package app.core2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.netease.android.cloudgame.application.CGApp;

import app.lifecycle.ActivityLifecycleTracker;
import app.service.PluginBase;
import app.service.api.DialogHandle;
import app.service.api.ItemCallback;
import app.service.api.ResultCallback;
import app.service.api.SecurityService;
import app.platform.misc.AuthResult;
import app.xlog.NcgLog;

public final class PermissionRequester extends PluginBase implements SecurityService {

	public final String permissionPrefsName = "sp_cg_permission_never_ask";

	@Override
	public boolean isBlocked(String str) {
		// True when nothing needs asking: an empty name, an API level below 23 where runtime
		// permissions do not exist, or a permission already granted (0 is PERMISSION_GRANTED).
		return TextUtils.isEmpty(str)
				|| Build.VERSION.SDK_INT < 23
				|| ContextCompat.checkSelfPermission(EnhanceManager.getContext(), str) == 0;
	}

	@Override
	public void release() {
	}

	@Override
	public void clearCache(String permission) {
		// Mode 0 is private; this stores true under the permission name, which isAllowed reads
		// back with a default of false.
		CGApp.getApplication().getSharedPreferences(permissionPrefsName, 0)
				.edit().putBoolean(permission, true).apply();
	}

	@Override
	public boolean isAllowed(String permission) {
		return CGApp.getApplication().getSharedPreferences(permissionPrefsName, 0)
				.getBoolean(permission, false);
	}

	@Override
	public DialogHandle requestAuth(String str, ResultCallback cb, ItemCallback listener, Activity activity) {
		PluginPermission request = new PluginPermission();
		request.permissionSnapshot = cb;
		if (activity == null) {
			ActivityLifecycleTracker tracker = ActivityLifecycleTracker.instance;
			Activity activity2 = null;
			// The last live Activity in the tracker's key-set iteration order wins; finishing or
			// destroyed ones are skipped.
			for (Activity next : ActivityLifecycleTracker.createdActivities.keySet()) {
				if (next != null && !next.isFinishing() && !next.isDestroyed()) {
					activity2 = next;
				}
			}
			activity = activity2;
		}

		NcgLog.infoObjects(request.logTag, "request", str, activity, request.requestCode, request);

		// Past three attempts the request is returned without calling the listener.
		if (request.requestCode > 3) {
			NcgLog.infoTagged("Requester", "already tried our best.skipping this request");
		} else {
			request.permission = str;
			request.listener = listener;
			if (TextUtils.isEmpty(str) || Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(EnhanceManager.getContext(), str) == 0) {
				request.granted = true;
				request.permanentlyDenied = false;
				ItemCallback itemCallback = request.listener;
				if (itemCallback != null) {
					itemCallback.onLoaded(request);
				}
				NcgLog.infoObjects(request.logTag, "done", request.permission, request.granted, request.permanentlyDenied);
			} else if (activity == null) {
				NcgLog.infoTagged("Requester", "no live activity, skipping this request");
				request.granted = false;
				request.permanentlyDenied = false;
				ItemCallback itemCallback = request.listener;
				if (itemCallback != null) {
					itemCallback.onLoaded(request);
				}
			} else if (request.permissionSnapshot != null) {
				AuthResult pair = new AuthResult();
				pair.setOnSuccess(new PermissionSuccessHandler(request, str, activity))
						.setOnFailure(new PermissionFailureHandler(request));
				ResultCallback cb2 = request.permissionSnapshot;
				if (cb2 != null) {
					cb2.onResult(pair);
				}
			} else {
				int r = request.requestCode + 1;
				request.requestCode = r;
				request.requestPermission(str, activity);
			}
		}
		return request;
	}
}
