/*
 * Callback with no arguments, run when a step has finished.
 */
package app.service.api;

public interface DoneCallback {
    void onDone();
}
