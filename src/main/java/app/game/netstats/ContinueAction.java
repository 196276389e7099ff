package app.game.netstats;

import android.app.Activity;
import android.view.View;

/**
 * The expired cloud-PC dialog's quit button: the session stops, releases control and the screen
 * closes.
 */
public final class ContinueAction implements View.OnClickListener {
    public final GameRuntime runtime;
    public final Activity activity;

    public ContinueAction(GameRuntime runtime, Activity activity) {
        this.runtime = runtime;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        runtime.stopRuntime(new QuitAction(activity));
    }
}
