package app.service.api;

/** Receives the SDK bridge's messages for a page once it is ready. */
public interface MessageCallback {
    void onMessage(String message);

    void runWhenReady(boolean resume, Runnable task);
}
