package app.sdk.state;

import app.service.api.DoneCallback;

/**
 * finishedInit is set to true in ZennoRioCallback.finishInit for codes 0 or 2.
 */
public final class InitState {
    public static boolean finishedInit = false;
    /**
     * This is run once by finishInit and then set back to null.
     */
    public static DoneCallback pendingCallback;
}
