/*
 * A Runnable that sets its view to GONE, used to hide a view from a posted task.
 */
package mini.splash;

import android.view.View;

public final class HideViewTask implements Runnable {
    public final View view;

    public HideViewTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
