/*
 * Empty marker; openFragment treats fragments implementing it as game fragments.
 */
package app.session.ui;

public interface GameFragmentMarker {
}
