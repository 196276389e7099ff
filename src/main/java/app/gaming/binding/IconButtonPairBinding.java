/*
 * View binding whose root is itself an IconButton, with a second IconButton exposed as leftButton.
 */
package app.gaming.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.IconButton;

public final class IconButtonPairBinding implements ViewBinding {
    @NonNull
    public final IconButton rootView;
    @NonNull
    public final IconButton leftButton;

    /**
     * Both arguments share a type, so swapping them compiles and silently puts the root into
     * leftButton.
     */
    public IconButtonPairBinding(@NonNull IconButton rootView, @NonNull IconButton myMouseButton) {
        this.rootView = rootView;
        this.leftButton = myMouseButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
