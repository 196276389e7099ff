package dialog.data;

/**
 * Bus event of a lite-video save: the progress position and whether saving is on.
 */
public final class IndexedFlag {
    public final int position;
    public final boolean enabled;

    public IndexedFlag(int position, boolean enabled) {
        this.position = position;
        this.enabled = enabled;
    }
}
