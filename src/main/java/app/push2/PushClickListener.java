/*
 * Click handler that hands its PushActivity to PushActivity.openNotificationSettings on every
 * click of the view it is attached to.
 */
package app.push2;

import android.view.View;

import com.netease.android.cloud.push.PushActivity;

public final class PushClickListener implements View.OnClickListener {

	public final PushActivity activity;

	public PushClickListener(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View clickView) {
		PushActivity.openNotificationSettings(this.activity);
	}
}
