package app.cloud.game.client.util;

import android.content.Context;
import android.view.View;

import com.netease.android.cloudgame.enhance.utils.WebViewActivity;

import app.gaming.keymap.ExtFunctionsKt;

/**
 * Answers to the mobile game's commands.
 */
public final class Extras {
    /** Input code of the game's "echo" ability: a command's argument sent back as its result. */
    public static final int ECHO = 8;

    /** Opens a link the game hands over in the in-app browser. */
    public static void openUrl(Context context, String url) {
        WebViewActivity.start(context, null, url);
    }

    public static void sendResult(View view, String result) {
        ExtFunctionsKt.getRuntime(view.getContext()).sendInput(ECHO, result);
    }
}
