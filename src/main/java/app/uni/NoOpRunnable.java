/*
 * Shared runnable whose run does nothing, for places that need a Runnable but no work.
 */
package app.uni;

public final class NoOpRunnable
	implements Runnable {

	public static final NoOpRunnable INSTANCE = new NoOpRunnable();

	public NoOpRunnable() {
	}

	@Override
	public final void run() {
	}
}
