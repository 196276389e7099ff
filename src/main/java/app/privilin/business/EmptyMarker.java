/*
 * Empty final marker with no state; UniPluginBridge stores an instance as a placeholder share
 * helper when HandleShare has none.
 */
package app.privilin.business;

public final class EmptyMarker {

	public EmptyMarker() {
	}
}
