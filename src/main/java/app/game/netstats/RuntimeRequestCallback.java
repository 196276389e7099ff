/*
 * Passes a resolved width and height, together with the request captured at construction, to the
 * host's updateResolution.
 */
package app.game.netstats;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;

public final class RuntimeRequestCallback implements ResolutionHandler.ResolutionCallback {

    public final RuntimeRequest request;
    public final MobileGameRuntime host;

    public RuntimeRequestCallback(MobileGameRuntime host, RuntimeRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public final void onResolved(int width, int height) {
        host.updateResolution(request, width, height);
    }
}
