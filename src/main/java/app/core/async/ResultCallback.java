package app.core.async;

/**
 * Receives the value of one background task; the task's caller decides the thread it runs on.
 */
public interface ResultCallback {
    void onResult(Object result);
}
