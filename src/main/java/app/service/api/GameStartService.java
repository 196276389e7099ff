/*
 * Interface with one no-argument method, onPreStart, for implementers to override.
 */
package app.service.api;

public interface GameStartService {
    void onPreStart();
}
