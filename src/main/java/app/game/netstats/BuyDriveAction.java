/*
 * Shared, stateless click handler. It finds the Activity behind the clicked view and asks the
 * ProtocolService to show its page there, with all other arguments null; a view with no Activity
 * behind it does nothing.
 */
package app.game.netstats;

import android.app.Activity;
import android.view.View;

import app.gaming.keymap.ExtFunctionsKt;
import app.service.ServiceLocator;
import app.service.api.ProtocolService;

/**
 * The expired cloud-PC dialog's charge button: opens the recharge page over the game.
 */
public final class BuyDriveAction implements View.OnClickListener {

    public static final BuyDriveAction instance = new BuyDriveAction();

    private BuyDriveAction() {
    }

    @Override
    public void onClick(View v) {
        Activity activity = ExtFunctionsKt.findActivity(v);
        if (activity != null) {
            ServiceLocator.get(ProtocolService.class).showProtocol(activity, null, null, null);
        }
    }
}
