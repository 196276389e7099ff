/*
 * Answers an AuthResult request by showing a storage permission dialog on the Activity behind the
 * stored context. The OK and cancel labels are followed by listeners with actions 0 and 1 that
 * share the same result, so the user's choice completes the request as success or error.
 */
package app.image.service;

import android.app.Activity;
import android.content.Context;

import com.netease.android.cloudgame.plugin.image.R;

import app.gaming.keymap.ExtFunctionsKt;
import app.platform.misc.AuthResult;
import app.service.api.ResultCallback;
import app.ui.dialog.CommonDialogHelper;

public final class SaveImagePermissionHandler implements ResultCallback<AuthResult> {

	public final Context context;

	public SaveImagePermissionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onResult(AuthResult result) {
		CommonDialogHelper helper = CommonDialogHelper.instance;
		// The dialog needs an Activity; a context that does not lead to one makes this throw
		// NullPointerException.
		Activity activity = ExtFunctionsKt.findActivity(this.context);
		if (activity == null) {
			throw new NullPointerException();
		}
		helper.createDialog(activity, ExtFunctionsKt.getStringRes(R.string.common_permission_storage_title), ExtFunctionsKt.getStringRes(R.string.common_permission_storage_request_tip), ExtFunctionsKt.getStringRes(R.string.common_ok), ExtFunctionsKt.getStringRes(R.string.common_cancel), new PermissionClickListener(0, result), new PermissionClickListener(1, result)).show();
	}
}
