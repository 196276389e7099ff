/*
 * A no-argument, no-result callback usable as a lambda target.
 */
package app.platform.misc;

@FunctionalInterface
public interface ActionCallback {
    void call();
}
