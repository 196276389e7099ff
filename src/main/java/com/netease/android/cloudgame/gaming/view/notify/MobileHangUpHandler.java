/*
 * Drives the mobile hang-up panel. The constructor inflates and adds it once. show stores the
 * event's callback and makes the panel visible; other code later reads that callback to report a
 * started hang-up. showHangUpTip fills and shows the main tip, and showCornerTips sets the corner
 * text and toggles its visibility.
 */
package com.netease.android.cloudgame.gaming.view.notify;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.gaming.net.MobileHangUpResp;

/**
 * Mobile hang-up panel: shown on a HangUpEvent, it holds the hang-up tip and the corner tips and
 * hands the result of a started hang-up to the event's callback.
 */
public final class MobileHangUpHandler {

    /**
     * Receives the result once a mobile hang-up has started.
     */
    public interface HangUpCallback {
        void onResult(MobileHangUpResp resp);
    }

    public static final class HangUpEvent {
        public final HangUpCallback callback;

        public HangUpEvent(HangUpCallback callback) {
            this.callback = callback;
        }
    }

    public static final class SettingsBinding {
        public final RelativeLayout root;
        public final TextView tipText;
        public final TextView cornerTipsText;

        public SettingsBinding(RelativeLayout root, TextView tipText, TextView cornerTipsText) {
            this.root = root;
            this.tipText = tipText;
            this.cornerTipsText = cornerTipsText;
        }
    }

    public final FrameLayout parent;
    public final SettingsBinding settingsBinding;
    /**
     * Null until the first show; each show replaces it with the new event's callback.
     */
    public HangUpCallback callback;

    public MobileHangUpHandler(FrameLayout parent) {
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_mobile_hang_up_settings, parent, false);
        parent.addView(view);
        // The layout root must be a RelativeLayout because of the cast.
        settingsBinding = new SettingsBinding((RelativeLayout) view, view.findViewById(R.id.gaming_hang_up_settings_tip),
                view.findViewById(R.id.gaming_hang_up_corner_tips));
    }

    public void show(HangUpEvent event) {
        callback = event.callback;
        settingsBinding.root.setVisibility(View.VISIBLE);
    }

    public void showHangUpTip(String gameCode, boolean needConfirm, String title, String tip) {
        // An empty tip shows only the title: title "A" with tip "" gives "A", and tip "B" gives
        // "A\nB".
        settingsBinding.tipText.setText(TextUtils.isEmpty(tip) ? title : title + "\n" + tip);
        settingsBinding.root.setVisibility(View.VISIBLE);
    }

    public void showCornerTips(String tag, boolean flag, String extra, String tips) {
        // Empty or null tips hide the corner text; anything else shows it.
        settingsBinding.cornerTipsText.setText(tips);
        settingsBinding.cornerTipsText.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }
}
