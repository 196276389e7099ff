package app.network;

/**
 * Listener of ScreenStateTracker; every method is optional.
 */
public interface TaskLifecycle {
    default void reset() {
    }

    default void release() {
    }

    default void cancel2() {
    }

    default void onNetworkChanged() {
    }

    default void onNetworkConnected() {
    }

    default void onNetworkDisconnected() {
    }
}
