/*
 * GameMarker whose onIdle callback does nothing, for callers that need a listener.
 */
package app.gaming.playing;

import app.service.api.GameMarker;

public final class NoOpConfigListener implements GameMarker {

  @Override
  public void onIdle() {
    // Do nothing.
  }
}
