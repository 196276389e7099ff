/*
 * Shows timed notices with an optional button at the top of a FrameLayout, one at a time, in a
 * view inflated into that layout on first use. A notice stays at full opacity and then fades out
 * over 2000 ms; while one is visible, later notices queue FIFO and the fade-end listener hands the
 * next one back to show(). The button hides the notice at once and cancels its fade. Notices for a
 * null or detached parent, or with empty text, are dropped rather than queued.
 */
package app.gaming.notify;

import android.animation.Animator;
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

import com.netease.android.zennorio.gaming.R$string;

import java.util.LinkedList;

import app.gaming.keymap.ExtFunctionsKt;

public final class TopNotifier {

    /**
     * Notices waiting while one is visible, drained one per completed fade.
     */
    public final LinkedList<TopNotice> queue = new LinkedList<>();

    public LinearLayout container;

    public TextView textView;

    public Button button;

    public static final class TopNotice {

        public final String text;

        /**
         * Total display time in milliseconds, including the 2000 ms fade.
         */
        public final int duration;

        public final boolean showButton;

        public final String buttonText;

        public TopNotice(String str) {
            // One-argument form: 3000 ms, with the button shown and labelled with the
            // common_i_know string.
            this(str, 3000);
        }

        /**
         * Explicit form, where the caller sets every field, including whether the button shows.
         */
        public TopNotice(String str, int i, boolean z, String str2) {
            this.text = str;
            this.duration = i;
            this.showButton = z;
            this.buttonText = str2;
        }

        public TopNotice(String str, int i) {
            String digStringRes = ExtFunctionsKt.getStringRes(R$string.common_i_know);
            this.text = str;
            this.duration = i;
            this.showButton = true;
            this.buttonText = digStringRes;
        }
    }

    public final void show(@NonNull final TopNotice topNotice, @Nullable FrameLayout frameLayout) {
        final TopNotice topNotice2 = topNotice;
        FrameLayout p = frameLayout;
        if (p != null && ViewCompat.isAttachedToWindow(p) && !TextUtils.isEmpty(topNotice2.text)) {
            // Runs once per instance; inflating with a root attaches the layout and returns that
            // root, so the lookups search the whole parent.
            if (this.container == null) {
                View view = LayoutInflater.from(p.getContext()).inflate(com.netease.xy3dminicg.R.layout.gaming_view_notify_top, p);
                this.container = (LinearLayout) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_notify_top_layout);
                this.textView = (TextView) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_notify_top_text);
                this.button = (Button) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_notify_top_text_btn);
                this.container.setVisibility(View.GONE);
            }
            // The notice is queued, not shown, until the current one ends.
            if (this.container.getVisibility() == View.VISIBLE) {
                this.queue.offer(topNotice);
                return;
            }
            // Hold before the fade: the default 3000 ms gives 1000 ms at full opacity plus 2000 ms
            // of fading.
            long delay = topNotice2.duration - 2000L;

            this.textView.setText(topNotice2.text);
            this.textView.requestLayout();
            this.container.setVisibility(View.VISIBLE);
            // Restores the opacity that the previous fade left at 0.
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
                    TopNotifier.this.container.setVisibility(View.GONE);
                    TopNotice poll = TopNotifier.this.queue.poll();
                    if (poll != null) {
                        // The next notice goes to the container's parent; if that is not a
                        // FrameLayout, the polled notice is lost.
                        ViewParent parent = TopNotifier.this.container.getParent();
                        if (parent instanceof FrameLayout) {
                            TopNotifier.this.show(poll, (FrameLayout) parent);
                        }
                    }
                }
            }).start();

            // The button's text, visibility and listener are set after the fade starts, again for
            // every displayed notice.
            this.button.setText(topNotice2.buttonText);
            ExtFunctionsKt.visibleState(this.button, topNotice2.showButton);
            this.button.setOnClickListener(view -> {
                TopNotifier.this.container.setVisibility(View.GONE);
                TopNotifier.this.container.animate().cancel();
            });
        }
    }
}
