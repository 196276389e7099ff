/*
 * Room table for group system notices, with separate indexes on id, tid, notice_time and
 * notice_uuid.
 */
package app.data.entity;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(
		tableName = "table_group_sys_notice",
		indices = {
				@Index(value = "id"),
				@Index(value = "tid"),
				@Index(value = "notice_time"),
				@Index(value = "notice_uuid"),
		}
)
public final class GroupSysNotice {
}
