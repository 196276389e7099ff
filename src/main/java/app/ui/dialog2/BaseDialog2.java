package app.ui.dialog2;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog that is its own click listener. Its protected constructor limits creation to subclasses
 * or this package.
 */
public class BaseDialog2 extends Dialog implements View.OnClickListener {

	public static void reset() {
	}

	protected BaseDialog2() {
		super(null);
	}

	// no default click handling
	@Override
	public void onClick(View v) {
	}
}
