/*
 * Tracks the cache database's lifecycle so other code can reach the game-config DAO. Once
 * registered with CacheDatabaseManager, it takes the DAO when an opened database provides one and
 * drops it on close. Readers such as GameConfigLoader treat a null cache as having no data.
 */
package app.gaming.playing;

import com.netease.android.zennorio.db.AbstractDataBase;

import app.cache.database.CacheDatabaseManager;
import app.cache.database.DatabaseListener;
import app.gaming.dao.GameConfigDao;
import app.gaming.dao.GameConfigDaoProvider;
import app.service.plugin.PluginBaseFragmentHost;
import app.xlog.NcgLog;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class GameConfigService implements PluginBaseFragmentHost, DatabaseListener {

  /**
   * Non-null only between an open that supplied a DAO and the next close.
   */
  public GameConfigDao cache;

  @Override
  public void onTablesChanged(AbstractDataBase database, Set<String> tables) {
    // Table changes need no action; only null arguments throw.
    if (database == null) {
      Intrinsics.checkNotNullParameter(null, "database");
      throw null;
    }
    if (tables != null) {
      return;
    }
    Intrinsics.checkNotNullParameter(null, "tables");
    throw null;
  }

  @Override
  public void onDatabaseClosed(AbstractDataBase database) {
    if (database == null) {
      Intrinsics.checkNotNullParameter(null, "database");
      throw null;
    }
    this.cache = null;
  }

  @Override
  public void onDatabaseOpened(AbstractDataBase database) {
    if (database == null) {
      Intrinsics.checkNotNullParameter(null, "database");
      throw null;
    }
    NcgLog.infoTagged("GameConfigService", "onDataBaseOpen " + "cache" + ' ' + database.isOpen());

    boolean isCache = Intrinsics.areEqual("cache", "cache");
    if (!isCache) {
      return;
    }
    // A database that does not implement GameConfigDaoProvider leaves the current cache value
    // unchanged.
    if (database instanceof GameConfigDaoProvider) {
      this.cache = ((GameConfigDaoProvider) database).getGameConfigDao();
    }
  }

  @Override
  public void register() {
    CacheDatabaseManager manager = CacheDatabaseManager.instance;
    manager.addListener(this);
  }
}
