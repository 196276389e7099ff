/*
 * Shows a reconnect overlay with a message inside a FrameLayout, inflating it beneath the layout's
 * other children on first use. Each visible state shows the overlay and schedules a check 3000 ms
 * later on the main thread; a non-visible state cancels pending checks and hides the overlay. The
 * check restarts the runtime's request only if the overlay is still up and that request is ready.
 */
package app.gaming.notify;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.view.ViewCompat;

import com.netease.android.zennorio.gaming.R$string;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

public class ReconnectOverlay {
    public Handler handler = null;
    public View view = null;
    public TextView textView = null;

    public static final class ReconnectState {

        public final boolean visible;

        public final int messageRes;

        public ReconnectState(boolean visible, int messageRes) {
            this.visible = visible;
            this.messageRes = messageRes;
        }

        public ReconnectState(int messageRes) {
            this(true, messageRes);
        }
    }

    /**
     * Posts a non-visible state carrying the input-lost message; when such a state is passed to
     * show(), it takes the hide branch and displays no text.
     */
    @UiThread
    public static void showInputLost() {
        ((EventBusImpl) EventBuses.global).post(
                new ReconnectState(false, R$string.gaming_input_lost));
    }

    public final void show(FrameLayout layout, ReconnectState reconnectState) {
        if (!reconnectState.visible) {
            this.cancelHide();
            this.hide();
            return;
        }

        if (this.view == null) {
            LayoutInflater inflater = LayoutInflater.from(layout.getContext());
            View reconnect = inflater.inflate(com.netease.xy3dminicg.R.layout.gaming_reconnect_layout, layout, false);
            // Index 0 places the overlay below every existing child of the layout.
            layout.addView(reconnect, 0);

            this.view = reconnect.findViewById(com.netease.xy3dminicg.R.id.gaming_reconnect_layout);
            this.textView = (TextView) reconnect.findViewById(com.netease.xy3dminicg.R.id.gaming_reconnect_text);
        }

        if (this.textView != null)
            this.textView.setText(reconnectState.messageRes);
        if (this.view != null) this.view.setVisibility(View.VISIBLE);

        if (this.handler == null) this.handler = new Handler(Looper.getMainLooper());
        // Each visible call posts its own check, and earlier ones stay pending until they run or
        // cancelHide() removes them.
        handler.postDelayed(hideRunnable, 3000L);
    }

    public final void cancelHide() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.hideRunnable);
        }
    }

    public final void hide() {
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }
    }

    // Retries the pending request once it is ready while the overlay is still shown.
    public final Runnable hideRunnable = new Runnable() {
        public void run() {
            // If the request is missing or not ready, the overlay stays up and no further check is
            // scheduled here.
            if (!isShowing()) return;

            GameRuntime session = ExtFunctionsKt.getRuntime(view.getContext());
            if (session.getRequest() != null && session.getRequest().isReady()) {
                hide();
                session.start(session.getRequest());
            }
        }
    };

    /**
     * True only when the overlay exists, is attached to a window and is visible.
     */
    public final boolean isShowing() {
        return this.view != null
                && ViewCompat.isAttachedToWindow(this.view)
                && this.view.getVisibility() == View.VISIBLE;
    }
}
