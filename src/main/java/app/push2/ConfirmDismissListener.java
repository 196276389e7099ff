/*
 * Dismiss handler for a SimpleDialog shown by a PushActivity: dismissing the dialog finishes the
 * whole activity and then removes that dialog from the activity's dialogs collection so it is no
 * longer tracked.
 */
package app.push2;

import android.content.DialogInterface;

import com.netease.android.cloud.push.PushActivity;

import app.ui.dialog.SimpleDialog;

public final class ConfirmDismissListener implements DialogInterface.OnDismissListener {

	public final PushActivity activity;
	public final SimpleDialog dialog;

	public ConfirmDismissListener(PushActivity activity, SimpleDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		this.activity.finish();
		this.activity.dialogs.remove(this.dialog);
	}
}
