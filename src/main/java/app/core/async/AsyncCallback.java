package app.core.async;

/**
 * Receives the value of one background task on the main thread.
 */
public interface AsyncCallback {
    void onResult(Object result);
}
