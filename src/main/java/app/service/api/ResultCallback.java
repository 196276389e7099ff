/*
 * Generic single-method callback that hands back one result of type T.
 */
package app.service.api;

public interface ResultCallback<T> {
    void onResult(T result);
}
