/*
 * Reads the cached confirmation record for one game as a Callable, so the query can run off the
 * calling thread. It returns the first row matching the game code as a GameConfig, or null when
 * the service has no open cache or no row exists.
 */
package app.gaming.playing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.entity.GameConfig;
import app.gaming.dao.GameConfigDao;
import app.gaming.dao.GameConfigDaoImpl;
import app.session.model.GameInfo;

import java.util.concurrent.Callable;

public final class GameConfigLoader<V> implements Callable {
  public final GameConfigService service;

  public final GameInfo gameInfo;

  public GameConfigLoader(GameConfigService service, GameInfo gameInfo) {
    this.service = service;
    this.gameInfo = gameInfo;
  }

  @Override
  public Object call() {
    final GameConfigDao cache = service.cache;
    if (cache == null) {
      return null;
    } else {
      String gameCode = gameInfo.gameCode;
      // A null game code is bound as the empty string rather than skipped, so the query still
      // runs.
      if (gameCode == null) {
        gameCode = "";
      }
      GameConfigDaoImpl dao = (GameConfigDaoImpl) cache;
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_game_config WHERE game_code = ?", 1);
      query.bindString(1, gameCode);
      dao.database.assertNotSuspendingTransaction();
      GameConfig config = null;
      Cursor cursor = DBUtil.query(dao.database, query, false, null);
      // The finally block closes the cursor and returns the query to Room's pool even when a
      // column is missing and getColumnIndexOrThrow throws.
      try {
        int gameCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_code");
        int confirmDetailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confirm_detail");
        if (cursor.moveToFirst()) {
          String code = cursor.getString(gameCodeIndex);
          String confirmDetail = cursor.getString(confirmDetailIndex);
          config = new GameConfig(code, confirmDetail);
        }
      } finally {
        cursor.close();
        query.release();
      }
      return config;
    }
  }
}
