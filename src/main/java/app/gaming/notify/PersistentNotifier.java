/*
 * Shows top notices that stay on screen until their button is pressed, one at a time, in a view
 * inflated into the given FrameLayout on first use. While a notice is visible, later ones wait in
 * a FIFO queue, and the button hides the current notice and hands the next queued one back to
 * show(). Only non-empty notices flagged dismissable are displayed or queued; the rest are
 * dropped.
 */
package app.gaming.notify;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;


import java.util.LinkedList;

public final class PersistentNotifier {
    public final LinkedList<PersistentNotice> queue = new LinkedList<>();
    public LinearLayout container;
    public TextView text;
    public Button button;


    public static final class PersistentNotice {

        public final String text;

        public final boolean dismissable;

        public PersistentNotice(String text, boolean dismissable) {
            this.text = text;
            this.dismissable = dismissable;
        }
    }

    public final void show(@NonNull PersistentNotice notice, @Nullable FrameLayout layout) {
        if (layout == null || !ViewCompat.isAttachedToWindow(layout)) return;

        // Built once per instance; inflating with a root attaches the layout and returns that
        // root, so the lookups search the whole parent.
        if (container == null) {
            LayoutInflater inflater = LayoutInflater.from(layout.getContext());
            View notifyTopView = inflater.inflate(com.netease.xy3dminicg.R.layout.gaming_view_not_disappear_notify_top, layout);

            container = (LinearLayout) notifyTopView.findViewById(com.netease.xy3dminicg.R.id.gaming_view_not_disappear_notify_top_layout);
            text = (TextView) notifyTopView.findViewById(com.netease.xy3dminicg.R.id.gaming_view_not_disappear_notify_top_text);
            button = (Button) notifyTopView.findViewById(com.netease.xy3dminicg.R.id.gaming_view_not_disappear_notify_top_text_btn);

            container.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(notice.text)) return;
        if (!notice.dismissable) return;

        if (container.getVisibility() == View.VISIBLE) {
            queue.offer(notice);
            return;
        }

        this.text.setText(notice.text);
        this.container.setVisibility(View.VISIBLE);
        this.text.setFocusable(false);
        this.text.setClickable(false);

        // The listener is replaced on every display, so it always closes the notice now shown; if
        // the container's parent is not a FrameLayout, the polled next notice is lost.
        this.button.setOnClickListener(v -> {
            container.setVisibility(View.GONE);

            PersistentNotice poll = queue.poll();
            if (poll == null) return;
            ViewParent parent = container.getParent();
            if (!(parent instanceof FrameLayout)) return;
            show(poll, (FrameLayout) parent);
        });
    }
}
