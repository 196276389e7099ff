/*
 * Passes keyboard visibility callbacks to a VirtualSimpleKeyBoardView: dismissal hides it and
 * reports with a null argument, and showing sets its pad type by caps with true.
 */
package app.gaming.mouse;

import com.netease.android.zennorio.gaming.Input.VirtualSimpleKeyBoardView;

public class VirtualKeyboardCallback implements KeyboardStateWatcher.KeyboardCallback {

    public final VirtualSimpleKeyBoardView keyboardView;

    public VirtualKeyboardCallback(VirtualSimpleKeyBoardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onDismiss() {
        VirtualSimpleKeyBoardView.hideKeyboardAndReport(keyboardView, null);
    }

    @Override
    public void onShow() {
        VirtualSimpleKeyBoardView.setPadTypeByCaps(keyboardView, true);
    }
}
