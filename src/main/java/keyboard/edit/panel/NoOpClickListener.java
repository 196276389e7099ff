/*
 * Shared stateless click listener that does nothing, passed as a dialog's second action when that
 * choice needs no work.
 */
package keyboard.edit.panel;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
