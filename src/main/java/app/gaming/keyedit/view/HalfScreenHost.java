/*
 * Gives key views the half-screen delegate; callers check it for null.
 */
package app.gaming.keyedit.view;

public interface HalfScreenHost {
    HalfScreenDelegate getHalfScreenDelegate();
}
