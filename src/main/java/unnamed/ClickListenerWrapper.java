package unnamed;

import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * A dialog button's click: marks the dialog as handled (type 0 sure, type 1 cancel), then passes
 * the click on.
 */
public final class ClickListenerWrapper implements View.OnClickListener {
    public final int type;
    public final Ref.BooleanRef handled;
    public final View.OnClickListener listener;

    public ClickListenerWrapper(int type, Ref.BooleanRef handled, View.OnClickListener listener) {
        this.type = type;
        this.handled = handled;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        handled.element = true;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
