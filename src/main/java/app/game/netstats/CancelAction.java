package app.game.netstats;

import android.app.Activity;
import android.view.View;

import app.gaming.keymap.ExtFunctionsKt;

/**
 * Closing the expired cloud-PC dialog keeps playing; the system bars the dialog brought back are
 * hidden again.
 */
public final class CancelAction implements View.OnClickListener {
    public final Activity activity;

    public CancelAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExtFunctionsKt.hideSystemUi(activity);
    }
}
