/*
 * Click handler that passes the clicked view to the host's selectView; the host it is given must
 * be a KeyMappingView, since it is cast to one.
 */
package app.gaming.keyedit.view;

import android.view.View;

import app.gaming.mouse.KeyMappingView;

public final class KeyClickListener implements View.OnClickListener{

    public final HalfScreenHost listener;

    public KeyClickListener(HalfScreenHost listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        ((KeyMappingView) listener).selectView(v);
    }
}
