/*
 * Provides the protocol service as a plugin: showProtocol builds a RechargeDialog from the
 * activity, URL and the confirm and cancel callbacks and shows it at once. release has nothing to
 * free.
 */
package app.pay;

import android.app.Activity;

import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

import app.platform.misc.ActionCallback;
import app.service.PluginBase;
import app.service.api.ProtocolService;

public final class RechargeDialogHelper extends PluginBase implements ProtocolService {
    @Override
    public void release() {
    }

    @Override
    public void showProtocol(Activity activity,
        String url,
        ActionCallback confirmCallback,
        ActionCallback cancelCallback) {
        new RechargeDialog(activity, url, confirmCallback, cancelCallback).show();
    }
}
