/*
 * A second do-nothing singleton click listener, passed by SimpleKeyboardEditController's reset
 * dialog as its second action.
 */
package keyboard.edit.panel;

import android.view.View;

public final class NoOpClickListenerOther implements View.OnClickListener {
    public static final NoOpClickListenerOther INSTANCE = new NoOpClickListenerOther();

    private NoOpClickListenerOther() {
    }

    @Override
    public final void onClick(View view) {
    }
}
