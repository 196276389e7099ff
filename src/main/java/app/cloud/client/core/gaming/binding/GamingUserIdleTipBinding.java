/*
 * Pairs the idle-tip layout's root frame with its text view, both passed in already found. getRoot
 * returns the frame, so a caller attaches root and sets the message on tvGamingUserIdleTip.
 */
package app.cloud.client.core.gaming.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of gaming_user_idle_tip: the root frame and the tip text.
 */
public final class GamingUserIdleTipBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView tvGamingUserIdleTip;

    public GamingUserIdleTipBinding(@NonNull FrameLayout root, @NonNull TextView tvGamingUserIdleTip) {
        this.root = root;
        this.tvGamingUserIdleTip = tvGamingUserIdleTip;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
