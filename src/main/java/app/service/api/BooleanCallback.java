/*
 * Single-method callback whose Boolean outcome, being boxed, may be null.
 */
package app.service.api;

public interface BooleanCallback {
    void onChanged(Boolean value);
}
