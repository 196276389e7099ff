/*
 * Empty marker type; JoyPadView casts instances to HalfScreenController before using them.
 */
package app.gaming.keyedit.view;

public interface HalfScreenDelegate {
}
