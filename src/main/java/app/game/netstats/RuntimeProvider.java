/*
 * Supplies a GameRuntime; get is annotated never to return null.
 */
package app.game.netstats;

import androidx.annotation.NonNull;

public interface RuntimeProvider {

    @NonNull
    GameRuntime get();

}
