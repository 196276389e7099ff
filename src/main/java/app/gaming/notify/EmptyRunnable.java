/*
 * A shared Runnable that does nothing, for callers that need a task but no action.
 */
package app.gaming.notify;

/**
 * 一个空的 runnable
 *
 */
public final class EmptyRunnable implements Runnable {
  public static final EmptyRunnable INSTANCE = new EmptyRunnable();

  private EmptyRunnable() {

  }

  @Override
  public final void run() {
  }
}
