package app.oaid;

/**
 * Posted by AppCore after privacy consent to start the device-id service.
 */
public final class FlerkenInitTask implements Runnable {
    public final FlerkenPlugin plugin;

    public FlerkenInitTask(FlerkenPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.init();
    }
}
