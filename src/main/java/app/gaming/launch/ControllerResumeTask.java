package app.gaming.launch;

import app.game.netstats.GameRuntime;

/**
 * Each run resumes the given controller; it does not release it.
 */
public final class ControllerResumeTask implements Runnable {
    public final GameRuntime controller;

    public ControllerResumeTask(GameRuntime controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.onResume();
    }
}
