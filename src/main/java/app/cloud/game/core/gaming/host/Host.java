package app.cloud.game.core.gaming.host;

import android.content.Intent;

import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;

import app.gaming.controller.PlayerController;
import app.service.api.ResultCallback;

/**
 * The part of a session's player controller that hosts the page's pickers: it takes the results of
 * the activities it started.
 */
public interface Host extends PlayerController {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Hears each status of the upload the picker started. */
    void setListener(ResultCallback<UploadHandler.UploadEvent> listener);

    void show(boolean camera);

    void release();
}
