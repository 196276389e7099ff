/*
 * Room table for live game vote status, indexed by update_time.
 */
package app.data.entity;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(
		tableName = "table_livegame_vote_status",
		indices = {@Index(value = "update_time")}
)
public final class LiveGameVoteStatus {
}
