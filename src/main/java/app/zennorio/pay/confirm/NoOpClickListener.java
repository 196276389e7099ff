/*
 * Click listener whose onClick does nothing; OrderFailureCallback passes the shared INSTANCE as
 * the close action.
 */
package app.zennorio.pay.confirm;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
