/*
 * Click listener that does nothing, shared through INSTANCE wherever a listener is required.
 */
package app.push2;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE  = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
