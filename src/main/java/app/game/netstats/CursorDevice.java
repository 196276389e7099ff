package app.game.netstats;

/**
 * The session's cursor as the input views see it. The runtimes hand out an
 * app.gaming.mouse.HeartbeatTask, which callers cast to for its input hooks.
 */
public interface CursorDevice {

    /** Hears the cursor's changes. */
    interface Listener {
        void onChanged(Object event);
    }
}
