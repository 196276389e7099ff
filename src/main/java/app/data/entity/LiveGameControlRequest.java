/*
 * Room table keyed by user and room together, indexed by time_stamp.
 */
package app.data.entity;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(
		tableName = "table_livegame_control_request",
		primaryKeys = {"user_id", "room_id"},
		indices = {@Index(value = "time_stamp")}
)
public final class LiveGameControlRequest {
}
