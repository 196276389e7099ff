/*
 * Plugin whose registerServices registers a new UIPushService instance as the PushService
 * implementation.
 */
package app.push2;

import app.service.PluginBase;
import app.service.api.PushService;

public final class PushModule extends PluginBase {

	public PushModule() {
	}

	@Override
	public void registerServices() {
		registerService(PushService.class, new UIPushService());
	}
}
