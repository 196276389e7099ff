package app.gaming.launch;

import app.game.netstats.GameRuntime;

/**
 * Each run pauses the given controller; it does not release it.
 */
public final class ControllerReleaseTask implements Runnable {
    public final GameRuntime controller;

    public ControllerReleaseTask(GameRuntime controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.onPause();
    }
}
