/*
 * Empty type passed to the GameRuntimeImpl and BooleanStateEvent constructors.
 */
package app.game.netstats;

public class RuntimeParams {
}
