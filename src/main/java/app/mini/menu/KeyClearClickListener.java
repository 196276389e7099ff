/*
 * Click handler that empties the selection adapter's chosen keys and then has it refresh.
 */
package app.mini.menu;

import android.view.View;

import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

public final class KeyClearClickListener implements View.OnClickListener {

    public final KeySelectorView.SelectionAdapter holder;

    public KeyClearClickListener(KeySelectorView.SelectionAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        KeySelectorView.SelectionAdapter holder = this.holder;
        holder.selectedKeys.clear();
        // The refresh runs after the clear, so the redrawn list shows no keys selected.
        holder.refresh();
    }
}
