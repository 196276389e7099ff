/*
 * Shared singleton click listener; onClick ignores the view and does nothing.
 */
package app.gaming.notify;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {

    public static final NoopClickListener INSTANCE = new NoopClickListener();

    private NoopClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
