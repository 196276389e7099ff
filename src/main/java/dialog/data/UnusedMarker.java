package dialog.data;

/**
 * Event without content: the game is to be started again, so the panel shows the game detail.
 */
public final class UnusedMarker {
}
