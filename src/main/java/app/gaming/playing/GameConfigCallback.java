/*
 * Decides whether a cached confirmation record still matches the current game. The GameConfig read
 * from the cache carries confirmDetail as JSON, which is parsed into FreeCoinsInfo and compared
 * field by field with the live GameInfo. The listener receives the Boolean result.
 */
package app.gaming.playing;

import com.google.gson.Gson;

import app.core.async.AsyncCallback;
import app.data.entity.GameConfig;
import app.gaming.coin2.FreeCoinsInfo;
import app.session.model.GameInfo;

import kotlin.jvm.internal.Intrinsics;

public final class GameConfigCallback implements AsyncCallback {
  public final GameConfigService service;

  public final AsyncCallback listener;

  public final GameInfo gameInfo;

  public GameConfigCallback(GameConfigService service, AsyncCallback listener, GameInfo gameInfo) {
    this.service = service;
    this.listener = listener;
    this.gameInfo = gameInfo;
  }

  @Override
  public void onResult(Object param) {
    final GameConfig config = (GameConfig) param;
    final String detail;
    if (config == null) {
      detail = null;
    } else {
      detail = config.confirmDetail;
    }
    // A null config, a null detail and an empty detail all mean no cached info, which makes the
    // result false.
    final boolean empty = detail == null || detail.length() == 0;
    final FreeCoinsInfo cachedFree;
    if (empty) {
      cachedFree = null;
    } else {
      cachedFree = new Gson().fromJson(detail, FreeCoinsInfo.class);
    }

    AsyncCallback callback = listener;
    if (callback != null) {
      GameConfigService service = this.service;
      GameInfo gameInfo = this.gameInfo;
      if (service == null) {
        throw null;
      }
      if (gameInfo == null) {
        Intrinsics.checkNotNullParameter(null, "gameInfo");
        throw null;
      }
      // Every field must match: both coin rates, the free window and both trial flags. A missing
      // gameFree compares as 0 for begin and end, and a missing trialRemain compares as false, so
      // a record saved with zeros and false still matches a game that lacks those parts.
      boolean valid = (cachedFree != null
          && cachedFree.originalCoins == gameInfo.oriCoinsConsumePerMinute
          && cachedFree.coins == gameInfo.coinsConsumePerMinute
          && cachedFree.freeBeginTime == (gameInfo.gameFree != null ? gameInfo.gameFree.beginTime : 0L)
          && cachedFree.freeEndTime == (gameInfo.gameFree != null ? gameInfo.gameFree.endTime : 0L)
          && cachedFree.isDailyFree == (gameInfo.trialRemain != null ? gameInfo.trialRemain.isDaily() : false)
          && cachedFree.isLimitTime == (gameInfo.trialRemain != null ? gameInfo.trialRemain.isLimit() : false));
      callback.onResult(valid);
    }
  }
}
