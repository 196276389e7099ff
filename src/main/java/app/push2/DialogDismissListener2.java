/*
 * Dismiss handler for a ConfirmDialog shown by a PushActivity: dismissing the dialog finishes the
 * activity and then drops that dialog from the activity's dialogs collection so it is no longer
 * tracked.
 */
package app.push2;

import android.content.DialogInterface;

import com.netease.android.cloud.push.PushActivity;

import app.ui.dialog.ConfirmDialog;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {

	public final PushActivity activity;
	public final ConfirmDialog dialog;

	public DialogDismissListener2(PushActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		this.activity.finish();
		this.activity.dialogs.remove(this.dialog);
	}
}
