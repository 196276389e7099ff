package app.webview;

import app.service.PluginBase;
import app.plugin.PluginHost;

/**
 * Plugin page that is also its own host; preparing it does nothing.
 */
public final class WebViewPage extends PluginBase implements PluginHost {

	@Override
	public void onPrepare() {

	}
}
