/*
 * Supplies the GameConfigDao used to save per-game confirm settings.
 */
package app.gaming.dao;

public interface GameConfigDaoProvider {

  GameConfigDao getGameConfigDao();
}
