/*
 * Handles two splash-screen buttons chosen by type. Type 0 calls BaseDialog2.reset; any other type
 * asks ProtocolService to show the protocol on the fragment's activity, passing the default and
 * cancel pay callbacks.
 */
package unnamed;

import android.view.View;

import com.netease.android.cloudgame.activity.PayCallback;

import app.service.ServiceLocator;
import app.service.api.ProtocolService;
import app.ui.dialog2.BaseDialog2;
import mini.splash.SplashFragment;

/**
 * The splash screen's server (type 0) and info (type 1) buttons, doing what MiniActivity's
 * server and vip handlers do.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int type;
    public final SplashFragment fragment;

    /**
     * type selects the action in onClick; fragment is used only for its activity.
     */
    public FragmentClickListener(int type, SplashFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (type == 0) {
            BaseDialog2.reset();
        } else {
            // requireActivity throws if the fragment is not attached when the button is tapped.
            ServiceLocator.get(ProtocolService.class).showProtocol(fragment.requireActivity(), null,
                    PayCallback.DEFAULT_CALLBACK, PayCallback.CANCEL_CALLBACK);
        }
    }
}
