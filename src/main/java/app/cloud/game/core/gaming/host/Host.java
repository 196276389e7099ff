package app.cloud.game.core.gaming.host;

import android.content.Intent;

import app.gaming.controller.PlayerController;

/**
 * The part of a session's player controller that hosts the page's pickers: it takes the results of
 * the activities it started.
 */
public interface Host extends PlayerController {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
