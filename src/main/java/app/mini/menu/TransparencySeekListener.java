/*
 * Adjusts the transparency of the on-screen keys from a seek bar. Each progress change posts a
 * KeyAlphaEvent with the converted alpha, so the keys update live while the user drags. On
 * release, the final alpha is posted once more. The raw progress is then stored in the common
 * settings and sent to the server under pc_key_transparency.
 */
package app.mini.menu;

import android.content.Context;
import android.widget.SeekBar;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.gaming.view.menu.MenuSeekBarView;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.game.netstats.CommonSettingManager;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

public class TransparencySeekListener implements SeekBar.OnSeekBarChangeListener {

    public TransparencySeekListener(MenuSeekBarView view) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        ((EventBusImpl) EventBuses.global).post(new InputView.KeyAlphaEvent(CommonSettingResponse.progress2Alpha(i)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Context context = seekBar.getContext();
        // Without a context the runtime is unavailable, so the saving steps are skipped.
        if (context == null) {
            return;
        }
        GameRuntime runtime = ExtFunctionsKt.getRuntime(context);
        ((EventBusImpl) EventBuses.global).post(new InputView.KeyAlphaEvent(CommonSettingResponse.progress2Alpha(seekBar.getProgress())));
        CommonSettingManager manager = runtime.getKeyState();
        int transparency = seekBar.getProgress();
        // The raw seek-bar progress is saved, not the converted alpha. progress2Alpha is applied
        // only to the display events.
        manager.settings.keyTransparency = transparency;
        manager.postCommonSetting(runtime, "pc_key_transparency", transparency);
    }
}
