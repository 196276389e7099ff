package app.announcement.ui;

import com.netease.android.cloudgame.network.ContentLengthCache$fetchContentLength$2;

import app.zennorio.config.MiniV1Config;
import app.network.FileExceptionHandler;
import app.platform.misc.CloseablesKt;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Reads the "mini" office URL, defaulting to an empty string, then launches a coroutine that
 * fetches that URL's content length.
 */
public final class OfficeUrlPrefetcher implements Runnable {
    public static final OfficeUrlPrefetcher instance = new OfficeUrlPrefetcher();

    @Override
    public final void run() {
        String officeUrl = MiniV1Config.instance.getString("mini", "apk_game_office_url", "");
        // Uncaught failures inside the launched coroutine go to FileExceptionHandler, not to the
        // caller of run.
        CloseablesKt.launch(s.a.c0.a, s.a.u.b.plus(new FileExceptionHandler(CoroutineExceptionHandler.S)), null, new ContentLengthCache$fetchContentLength$2(officeUrl, null, null), 2, null);
    }
}
