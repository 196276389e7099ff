/*
 * Saves mouse sensitivity only when the user lets go of the seek bar, not while dragging. The
 * progress value is written to the runtime's common settings, posted under the
 * pc_mouse_sensitivity key and copied into MouseHelper.scale.
 */
package app.mini.menu;

import android.content.Context;
import android.widget.SeekBar;

import com.netease.android.zennorio.gaming.view.menu.MenuSeekBarView;

import app.game.netstats.CommonSettingManager;
import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.MouseHelper;

public class MouseSensitivitySeekListener implements SeekBar.OnSeekBarChangeListener {

    public MouseSensitivitySeekListener(MenuSeekBarView view) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Context context = seekBar.getContext();
        // Without a context the runtime cannot be looked up, so the new value is dropped.
        if (context == null) {
            return;
        }
        GameRuntime runtime = ExtFunctionsKt.getRuntime(context);
        CommonSettingManager manager = runtime.getKeyState();
        manager.settings.setMouseSensitivity(seekBar.getProgress());
        manager.postCommonSetting(runtime, "pc_mouse_sensitivity", manager.settings.getMouseSensitivity());
        // The value is read back from the settings, so scale holds the same value that was stored
        // and posted.
        MouseHelper.scale = manager.settings.getMouseSensitivity();
    }
}
