/*
 * Takes an activity and a page URL, with separate callbacks for confirm and cancel.
 */
package app.service.api;

import android.app.Activity;

import app.platform.misc.ActionCallback;

/** Shows the recharge page ("pay"). */
public interface ProtocolService {
    void release();

    void showProtocol(Activity activity, String url, ActionCallback confirmCallback, ActionCallback cancelCallback);
}
