/*
 * Click handler for the splash start button. When the launcher is idle and not silent, it shows a
 * speed-testing hint and starts the flow through the ticket service with fixed source tags.
 */
package mini.splash;

import android.view.View;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.xy3dminicg.R;

import app.gaming.keymap.ExtFunctionsKt;
import app.service.ServiceLocator;
import app.service.api.TicketService;

public final class StartClickListener implements View.OnClickListener {
    public final TextView bottomTip;

    public StartClickListener(TextView bottomTip) {
        this.bottomTip = bottomTip;
    }

    @Override
    public final void onClick(View it) {
        GameLauncher.DefaultLauncher launcher = (GameLauncher.DefaultLauncher) GameLauncher.instance;
        // Ignores taps while the launcher is busy or silent, so repeated taps do not start
        // overlapping launches.
        if (launcher.isBusy() || launcher.isSilent) {
            return;
        }
        if (bottomTip != null) {
            bottomTip.setText(R.string.gaming_speed_testing);
        }
        // The same start as the user panel's start button.
        ServiceLocator.get(TicketService.class).launchPayment(ExtFunctionsKt.getActivity(it), "mhxy3d_mini_ad", "mobile", "game_detail_ui");
    }
}
