package app.platform.misc;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A click listener that runs a Kotlin function, with DebouncedClickListener's 500 ms window. */
public final class FunctionClickListener implements View.OnClickListener {
    private final DebouncedClickListener debounced;

    public FunctionClickListener(View view, Function1<? super View, Unit> listener) {
        this.debounced = new DebouncedClickListener(view, listener::invoke);
    }

    @Override
    public void onClick(View view) {
        debounced.onClick(view);
    }
}
