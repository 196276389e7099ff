/*
 * Stores one game's FreeCoinsInfo as JSON under its game code when run, and saves a null config as
 * null. GameConfigCallback later parses this JSON to check it against live game info.
 */
package app.gaming.playing;

import com.google.gson.Gson;

import app.gaming.coin2.FreeCoinsInfo;
import app.gaming.dao.GameConfigDao;

public final class SaveConfigTask implements Runnable {
  public final GameConfigDao cache;

  public final FreeCoinsInfo config;

  public final String gameCode;

  public SaveConfigTask(GameConfigDao cache, FreeCoinsInfo config, String gameCode) {
    this.cache = cache;
    this.config = config;
    this.gameCode = gameCode;
  }

  @Override
  public final void run() {
    final String result;
    if (config == null) {
      result = null;
    } else {
      result = new Gson().toJson(config);
    }
    cache.saveConfirmDetail(gameCode, result);
  }
}
