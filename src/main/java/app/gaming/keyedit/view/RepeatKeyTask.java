/*
 * Sends the item's key down through the view's runtime, then reposts itself on that view every 368
 * ms until removeCallbacks drops it.
 */
package app.gaming.keyedit.view;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.mouse.MouseHelper;

public class RepeatKeyTask implements Runnable {
    public final KeyView view;
    public final KeyMappingItem item;

    public RepeatKeyTask(KeyView view, KeyMappingItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        MouseHelper.keyboardState.onKeyDown(item, view.keyInjector);
        view.postDelayed(this, 23 * 16);
    }
}
