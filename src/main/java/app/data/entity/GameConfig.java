/*
 * Room row holding a confirm detail string per game, keyed by game code.
 */
package app.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "table_game_config")
public final class GameConfig {

	@NonNull
	@PrimaryKey
	@ColumnInfo(name = "game_code")
	public final String gameCode;

	@ColumnInfo(name = "confirm_detail")
	public String confirmDetail;


	/**
	 * A null gameCode throws before any field is assigned, so the primary key is never null.
	 */
	public GameConfig(@NonNull String gameCode, String confirmDetail) {
		if (gameCode == null) {
			Intrinsics.checkNotNullParameter(null, "gameCode");
			throw null;
		}

		this.gameCode = gameCode;
		this.confirmDetail = confirmDetail;
	}
}
