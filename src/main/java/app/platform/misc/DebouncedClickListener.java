/*
 * Wraps a click listener so that clicks within 500 ms of the last accepted one are dropped. The
 * accepted time is kept as a tag on the given view, so other listeners using the same tag id on
 * that view share the same window.
 */
package app.platform.misc;

import android.os.SystemClock;
import android.view.View;

import com.netease.android.cloudgame.tools.R;

public final class DebouncedClickListener implements View.OnClickListener {
    public final View view;
    public final View.OnClickListener delegate;

    public DebouncedClickListener(View view, View.OnClickListener delegate) {
        this.view = view;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        Object lastClickTime = this.view.getTag(R.id.last_click_view_time_id);
        long clickTime = SystemClock.elapsedRealtime();
        if (lastClickTime != null) {
            // Uses elapsedRealtime, which is unaffected by wall-clock changes. With the last click
            // at 1000 ms, a click at 1400 is ignored (400 < 500) and one at 1500 passes.
            if (clickTime - (Long) lastClickTime < 500) {
                return;
            }
        }

        // The time is recorded before delegating, so a slow delegate cannot let a second tap
        // through.
        this.view.setTag(R.id.last_click_view_time_id, clickTime);
        this.delegate.onClick(view);
    }
}
