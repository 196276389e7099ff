/*
 * Click listener for the two buttons of the storage permission dialog, resolving the shared
 * AuthResult that is held as an Object. Action 0 reports success; action 1 shows the permission
 * tip toast and passes null to setError.
 */
package app.image.service;

import android.view.View;

import com.netease.android.cloudgame.plugin.image.R;

import app.gaming.keymap.ExtFunctionsKt;
import app.platform.misc.AuthResult;

public final class PermissionClickListener implements View.OnClickListener {

	// 0 accepts the request, 1 rejects it.
	@Override
	public final void onClick(View it) {
		Object callback = this.result;

		switch(this.action) {
		case 0:
			((AuthResult)callback).setSuccess(Boolean.TRUE);
			break;
		case 1:
			ExtFunctionsKt.showErrorToastRes(R.string.image_save_permission_tip);
			((AuthResult)callback).setError(null);
			break;
		default:
			// Any other action code ends in a NullPointerException, as throwing null does.
			throw null;
		}

	}

	public final int action;
	public final Object result;

	public PermissionClickListener(int action, Object result) {
		super();
		this.action = action;
		this.result = result;
	}
}
