/*
 * Shows short text notices centred over a FrameLayout, one at a time, in a view inflated into that
 * layout on first use. show() displays a notice at full opacity, holds it, then fades it out over
 * 2000 ms, and while one is visible later notices wait in a FIFO queue. When the fade ends, the
 * listener hides the view and hands the next queued notice back to show(), so the queue drains one
 * notice per fade. Notices for a null or detached parent, or with empty text, are dropped rather
 * than queued.
 */
package app.gaming.notify;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;


import java.util.LinkedList;

public final class CenterNotifier {

    /**
     * Notices waiting while one is visible; show() fills it and the fade-end listener drains it
     * one at a time.
     */
    public final LinkedList<CenterNotice> queue = new LinkedList<>();

    public LinearLayout container;

    public TextView textView;

    public static final class CenterNotice {

        public final String text;

        /**
         * Total on-screen time in milliseconds, including the 2000 ms fade.
         */
        public final int duration;

        public CenterNotice(String str, int i) {
            this.text = str;
            this.duration = i;
        }
    }

    public final void show(@NonNull CenterNotice centerNotice, @Nullable FrameLayout frameLayout) {
        if (frameLayout != null) {
            if (ViewCompat.isAttachedToWindow(frameLayout) && !TextUtils.isEmpty(centerNotice.text)) {
                // Built once, on the first call with a usable parent; inflating with a root
                // attaches the layout and returns that root, so the id lookups search the whole
                // parent.
                if (this.container == null) {
                    View view = LayoutInflater.from(frameLayout.getContext()).inflate(com.netease.xy3dminicg.R.layout.gaming_view_notify_center, frameLayout);
                    this.container = (LinearLayout) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_notify_center_layout);
                    this.textView = (TextView) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_notify_center_text);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    this.container.setLayoutParams(layoutParams);
                    this.container.setVisibility(View.GONE);
                }
                // While a notice is on screen, this one waits its turn.
                if (this.container.getVisibility() == View.VISIBLE) {
                    this.queue.offer(centerNotice);
                    return;
                }
                // Full-opacity hold before the fade: a 3000 ms notice waits 1000 ms, then fades
                // for 2000 ms, 3000 ms in total.
                long delay = centerNotice.duration - 2000L;
                this.textView.setText(centerNotice.text);
                this.container.setVisibility(View.VISIBLE);
                // The previous notice's fade left the view at alpha 0, so opacity is restored
                // here.
                this.container.setAlpha(1.0f);
                this.textView.setFocusable(false);
                this.textView.setClickable(false);
                this.container.animate().alpha(0.0f).setDuration(2000L).setStartDelay(delay).setListener(new Animator.AnimatorListener() {

                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                    }

                    public void onAnimationEnd(Animator animator) {
                        CenterNotifier.this.container.setVisibility(View.GONE);
                        CenterNotice poll = CenterNotifier.this.queue.poll();
                        if (poll != null) {
                            // The next notice goes to the container's current parent; if that is
                            // not a FrameLayout, the polled notice is lost.
                            ViewParent parent = CenterNotifier.this.container.getParent();
                            if (parent instanceof FrameLayout) {
                                CenterNotifier.this.show(poll, (FrameLayout) parent);
                            }
                        }
                    }
                }).start();
            }
        }
    }
}
