/*
 * Runnable that makes its MobileGameRuntime post a not-running state through
 * postRunningState(false).
 */
package app.game.netstats;

public final class PlaybackRunnable implements Runnable {

   public final MobileGameRuntime runtime;

   @Override
   public final void run() {
      this.runtime.postRunningState(false);
   }

   public PlaybackRunnable(MobileGameRuntime runtime) {
      super();
      this.runtime = runtime;
   }

}
