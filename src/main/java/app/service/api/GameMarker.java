/*
 * Interface with one no-argument method, onIdle, for implementers to override.
 */
package app.service.api;

public interface GameMarker {
    void onIdle();
}
