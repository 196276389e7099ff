/*
 * Drives a confirmation dialog built from views found in a host layout: QuitParams carries its
 * texts, listeners and flags, and QuitParams.show() posts it on the global event bus.
 * QuitDialog.show() fills the views from one QuitParams; while the dialog is visible,
 * non-exclusive requests wait in a FIFO list, and dismiss() hides the dialog and shows the next
 * waiting one. An exclusive request is drawn over whatever is showing, and while it is up every
 * further request is dropped rather than queued.
 */
package app.gaming.notify;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.netease.android.zennorio.gaming.R$string;

import app.core2.EnhanceManager;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.util.ArrayList;

public final class QuitDialog {

    /**
     * Requests that arrived while the dialog was visible; dismiss() shows them in arrival order.
     */
    public final ArrayList<QuitParams> pending;

    public TextView titleView;

    public TextView messageView;

    public TextView noTitleMessageView;

    public Button sureButton;

    public Button cancelButton;

    public View quitLayout;

    /**
     * The request on screen, or null after dismiss(); isExclusiveShowing() reads it.
     */
    public QuitParams current;

    public View notifyLayout;

    public static final class QuitParams {

        public CharSequence title;

        public CharSequence message;

        public CharSequence sureText;

        public CharSequence cancelText;

        public OnClickListener sureListener;

        public OnClickListener cancelListener;

        // Clicking the dialog backdrop dismisses it.
        public boolean cancelable;

        // Shown even while another dialog is open; while shown, further dialogs are dropped.
        public boolean exclusive;

        /**
         * Argument order is title, sure text, message, cancel text, sure listener, cancel
         * listener, which differs from the field order above.
         */
        public QuitParams(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4, OnClickListener onClickListener, OnClickListener onClickListener2) {
            this.title = charSequence;
            this.sureText = charSequence2;
            this.message = charSequence3;
            this.cancelText = charSequence4;
            this.sureListener = onClickListener;
            this.cancelListener = onClickListener2;
            this.cancelable = false;
            this.exclusive = false;
        }

        public QuitParams(int resid) {
            // Title from a string resource with no listener; QuitDialog.show() later supplies the
            // default sure text and the finish-activity action.
            this(EnhanceManager.getContext().getString(resid), null);
        }

        public QuitParams(int resid, OnClickListener onClickListener) {
            this(EnhanceManager.getContext().getString(resid), onClickListener);
        }

        /**
         * The finish is posted to the view's message queue, and it runs only when the view belongs
         * to an Activity that is not already finishing by then.
         */
        public static void finishActivity(View view) {
            if (view.getContext() instanceof Activity) {
                view.post(() -> {
                    Activity activity = (Activity) view.getContext();
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                });
            }
        }

        public QuitParams(CharSequence charSequence, OnClickListener onClickListener) {
            // The text becomes the title and the listener the sure listener; the other texts stay
            // null.
            this(charSequence, null, null, null, onClickListener, null);
        }

        public QuitParams() {

        }

        public final QuitParams setMessage(int resid) {
            QuitParams setMessage = this;
            setMessage.message = EnhanceManager.getContext().getString(resid);
            return this;
        }

        public final QuitParams setCancel(int resid, OnClickListener onClickListener) {
            QuitParams setCancel = this;
            setCancel.cancelText = EnhanceManager.getContext().getString(resid);
            setCancel.cancelListener = onClickListener;
            return this;
        }

        public final QuitParams setSure(int resid, OnClickListener onClickListener) {
            QuitParams setSure = this;
            setSure.sureText = EnhanceManager.getContext().getString(resid);
            setSure.sureListener = onClickListener;
            return this;
        }

        /**
         * Posts only when the title or the message is non-empty; QuitDialog.show() also needs a
         * title, so a message-only request that reaches it is ignored there.
         */
        public final void show() {
            CharSequence charSequence = this.title;
            CharSequence charSequence2 = this.message;
            if (!TextUtils.isEmpty(charSequence) || !TextUtils.isEmpty(charSequence2)) {
                ((EventBusImpl) EventBuses.global).post(this);
            }
        }
    }

    public final boolean isExclusiveShowing() {
        // True only when the dialog view exists, is visible and attached, and its current request
        // is exclusive.
        if (!(this.quitLayout == null || this.quitLayout.getVisibility() != View.VISIBLE || !ViewCompat.isAttachedToWindow(this.quitLayout) || this.current == null)) {
            return this.current.exclusive;
        }
        return false;
    }

    public final void show(QuitParams quitParams) {
        // Null or untitled requests are ignored, and so is every request while an exclusive one is
        // up; none of these are queued.
        if (quitParams == null || TextUtils.isEmpty(quitParams.title) || isExclusiveShowing()) {
            return;
        }
        // An exclusive request skips the queue and replaces the one on screen, which is not
        // re-queued.
        if (this.quitLayout.getVisibility() == View.VISIBLE && !quitParams.exclusive) {
            this.pending.add(quitParams);
            return;
        }
        final QuitParams quitParams2 = quitParams;
        // Defaults are written into the caller's object, so that instance keeps them if it is
        // shown again.
        if (TextUtils.isEmpty(quitParams2.sureText)) {
            quitParams2.sureText = EnhanceManager.getContext().getString(R$string.gaming_quit_sure);
        }
        if (quitParams2.sureListener == null) {
            quitParams2.sureListener = v -> QuitParams.finishActivity(v);
        }
        this.current = quitParams2;
        this.titleView.setText(quitParams2.title);
        int i = 8;
        // 8 and 0 are View.GONE and View.VISIBLE, so the title row shows only when both title and
        // message are set: title "Quit?" with message "Unsaved" shows the title and "Unsaved" in
        // messageView, while "Quit?" alone hides the title row and shows "Quit?" in
        // noTitleMessageView.
        this.titleView.setVisibility((TextUtils.isEmpty(quitParams.title) || TextUtils.isEmpty(quitParams.message)) ? 8 : 0);
        this.notifyLayout.setVisibility(this.titleView.getVisibility());
        View view = this.noTitleMessageView;
        if (this.titleView.getVisibility() == View.GONE) {
            i = 0;
        }
        view.setVisibility(i);
        this.noTitleMessageView.setText(TextUtils.isEmpty(quitParams.message) ? quitParams.title : quitParams.message);
        this.messageView.setText(TextUtils.isEmpty(quitParams.message) ? quitParams.title : quitParams.message);
        this.sureButton.setText(quitParams2.sureText);
        this.cancelButton.setText(quitParams2.cancelText);
        // With no cancel text the cancel button is hidden, leaving only the sure button.
        this.cancelButton.setVisibility(TextUtils.isEmpty(quitParams2.cancelText) ? 8 : 0);
        this.quitLayout.setVisibility(View.VISIBLE);
        this.quitLayout.bringToFront();
        // A backdrop click closes the dialog only for cancelable requests, and it runs neither
        // listener.
        this.quitLayout.setOnClickListener(v -> {
            if (quitParams2.cancelable) {
                QuitDialog.this.dismiss();
            }
        });
        // dismiss() runs before the listener, so a queued request may already be on screen when
        // the listener fires.
        this.cancelButton.setOnClickListener(v -> {
            QuitDialog.this.dismiss();
            OnClickListener listener = quitParams2.cancelListener;
            if (listener != null) {
                listener.onClick(v);
            }
        });
        this.sureButton.setOnClickListener(v -> {
            QuitDialog.this.dismiss();
            OnClickListener listener = quitParams2.sureListener;
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public final void dismiss() {
        View view = this.quitLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        this.current = null;
        // Removing index 0 keeps arrival order, and because the view is now hidden, show()
        // displays that request at once.
        if (!this.pending.isEmpty()) {
            show((QuitParams) this.pending.remove(0));
        }
    }

    public QuitDialog(View view) {
        View findViewById = view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_quit_layout);
        this.quitLayout = findViewById;
        findViewById.setVisibility(View.GONE);
        this.titleView = (TextView) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_quit_title);
        this.messageView = (TextView) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_quit_message);
        this.sureButton = (Button) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_quit_sure);
        this.cancelButton = (Button) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_quit_cancel);
        this.notifyLayout = view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_nofity_layout);
        this.noTitleMessageView = (TextView) view.findViewById(com.netease.xy3dminicg.R.id.gaming_view_quit_no_title_message);
        this.pending = new ArrayList<>();
    }
}
