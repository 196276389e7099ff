/*
 * Dialog base that is its own click listener; onClick does nothing unless a subclass overrides it,
 * and reset is empty.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseDialog2 extends Dialog implements View.OnClickListener {

	public static void reset() {
	}

	protected BaseDialog2(Context context) {
		super(context);
	}

	// no default click handling
	@Override
	public void onClick(View v) {
	}
}
