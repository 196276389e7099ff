/*
 * Plugin registration whose onPrepare is empty, so preparing it does nothing.
 */
package app.webview;

import app.service.PluginBase;
import app.service.api.PluginMarker;

public final class WebViewPage extends PluginBase implements PluginMarker {

	@Override
	public void onPrepare() {

	}
}
