/*
 * Empty abstract Room DAO type returned by the push notify accessor.
 */
package app.account.dao;

import androidx.room.Dao;

@Dao
public abstract class BaseDao {
}
