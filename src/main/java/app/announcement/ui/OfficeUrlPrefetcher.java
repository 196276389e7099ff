/*
 * A shared Runnable that, when run, reads the apk_game_office_url entry from the mini config, with
 * an empty string as the default. It then launches a GlobalScope coroutine on the IO dispatcher to
 * fetch that URL's content length through ContentLengthCache. The launched job is not kept, and
 * failures go to FileExceptionHandler.
 */
package app.announcement.ui;

import com.netease.android.cloudgame.network.ContentLengthCache;

import app.zennorio.config.MiniV1Config;
import app.network.FileExceptionHandler;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class OfficeUrlPrefetcher implements Runnable {
    public static final OfficeUrlPrefetcher instance = new OfficeUrlPrefetcher();

    @Override
    public final void run() {
        String officeUrl = MiniV1Config.instance.getString3("mini", "apk_game_office_url", "");
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO().plus(new FileExceptionHandler(CoroutineExceptionHandler.Key)), CoroutineStart.DEFAULT,
                (scope, continuation) -> ContentLengthCache.INSTANCE.fetchContentLength(officeUrl, null, continuation));
    }
}
