/*
 * Builder holds the texts and listeners of one confirm dialog. Message and title are fixed at
 * construction, and the rest are public fields set before show(). Because show() looks up the top
 * activity only when called, a Builder can be filled in early and shown later.
 */
package app.mini.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.lifecycle.ActivityLifecycleTracker;
import app.ui.dialog.DialogFactory;

/**
 * Confirm dialogs set up field by field and shown over the top activity.
 */
public final class DialogHelper {

    public static final class Builder {
        @Nullable
        public final CharSequence message;
        @Nullable
        public final CharSequence title;
        @Nullable
        public CharSequence confirmText;
        @Nullable
        public View.OnClickListener confirmListener;
        @Nullable
        public CharSequence cancelText;
        @Nullable
        public View.OnClickListener cancelListener;

        public Builder(@Nullable CharSequence message, @Nullable CharSequence title) {
            this.message = message;
            this.title = title;
        }

        /**
         * Nothing is shown when no live activity is tracked.
         */
        public void show() {
            // Texts and listeners left null go to DialogFactory as they are.
            Activity activity = ActivityLifecycleTracker.instance.getTopActivity();
            if (ActivityLifecycleTracker.instance.isActivityAlive(activity)) {
                DialogFactory.createConfirmDialog(activity, title, message, confirmText, cancelText,
                        confirmListener, cancelListener).show();
            }
        }
    }
}
