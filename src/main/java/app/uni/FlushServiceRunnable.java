/*
 * Shared runnable that looks up the AccountService through ServiceLocator each time it runs and
 * calls flush on it.
 */
package app.uni;

import app.service.ServiceLocator;
import app.service.api.AccountService;

public final class FlushServiceRunnable
	implements Runnable {

	/**
	 * Holds no state, so one shared instance serves every caller.
	 */
	public static final FlushServiceRunnable INSTANCE = new FlushServiceRunnable();

	public FlushServiceRunnable() {
	}

	@Override
	public final void run() {
		ServiceLocator.get(AccountService.class).flush();
	}
}
