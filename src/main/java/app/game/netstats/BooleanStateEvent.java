/*
 * Immutable event carrying one Boolean; GameRuntimeImpl posts it for keyboard visibility.
 */
package app.game.netstats;

public final class BooleanStateEvent {

    public BooleanStateEvent(Boolean value, RuntimeParams params){
        this.value = value;
    }

    public final Boolean value;

}
