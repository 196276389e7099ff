/*
 * A full-screen surface that serves as the mouse area when the keyboard type is ONLY_MOUSE. While
 * attached it listens on the global bus. Each keyboard change event shows or hides it by type. The
 * first event also binds the runtime's touch state with IDLE status and loads key items, ignoring
 * the result.
 */
package app.gaming.mouse;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R$drawable;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

@SuppressLint("ViewConstructor")
public final class MouseOnlyView extends FrameLayout {

    public MouseOnlyView(@NonNull InputView parent) {
        super(parent.getContext());
        setBackgroundResource(R$drawable.gaming_hardware_bg);
        parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean initialized = false;

    @Subscribe("on_apply_key_board_change")
    public void onKeyBoardChange(InputView.InputViewVisibilityEvent e) {
        // Visibility follows every event, but binding happens once, even if the first event hides
        // the view.
        setVisibility(InputView.KeyBoardType.ONLY_MOUSE.equals(e.state.keyBoardType) ? View.VISIBLE : View.GONE);
        if (!initialized)
        {
            initialized = true;
            GameRuntime gaming = ExtFunctionsKt.getRuntime(getContext());
            gaming.getTouchState().bindRuntime(KeySelectorView.Status.IDLE, gaming);
            gaming.getTouchState().loadKeyItems(items -> {});
        }
    }

    /**
     * The whole view serves as the mouse surface.
     */
    public final View getMouseView() {
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        super.onDetachedFromWindow();
    }
}
