package mini.splash;

import android.view.View;
import android.widget.TextView;

/**
 * Click handler attached to the splash start button.
 */
public final class StartClickListener implements View.OnClickListener {
    public StartClickListener(TextView bottomTip) {
    }

    @Override
    public final void onClick(View it) {
    }
}
