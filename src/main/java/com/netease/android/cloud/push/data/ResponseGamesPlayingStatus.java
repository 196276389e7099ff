/*
 * Turns a push's games_playing array into DataGamesPlaying entries kept in order; getFirstPlaying
 * returns the head.
 */
package com.netease.android.cloud.push.data;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Pushed when the games the user is playing change; an empty list means none.
 */
public class ResponseGamesPlayingStatus extends Response {

    public final ArrayList<DataGamesPlaying> gamesPlaying = new ArrayList<>();

    @Override
    public ResponseGamesPlayingStatus fromJson(JSONObject obj) {
        super.fromJson(obj);
        // Cleared first so a second parse replaces the list rather than adding to it; a missing
        // array leaves it empty and non-object entries are skipped.
        gamesPlaying.clear();
        JSONArray games = obj.optJSONArray("games_playing");
        for (int i = 0; games != null && i < games.length(); i++) {
            JSONObject game = games.optJSONObject(i);
            if (game != null) {
                gamesPlaying.add(new DataGamesPlaying().fromJson(game));
            }
        }
        return this;
    }

    @Nullable
    public DataGamesPlaying getFirstPlaying() {
        return gamesPlaying.isEmpty() ? null : gamesPlaying.get(0);
    }
}
