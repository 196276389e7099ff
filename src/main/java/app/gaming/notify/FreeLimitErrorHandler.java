/*
 * Reacts to a failed free-time-limit request by falling back to a fixed message. It fills the
 * shared handler's HTML text view with the run-out string, reveals the handler's root view and
 * logs the failure code and message.
 */
package app.gaming.notify;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

import kotlin.jvm.internal.Intrinsics;

public final class FreeLimitErrorHandler implements SimpleHttp.ErrorCallback {
    public final FreeTimeLimitHandler handler;

    public FreeLimitErrorHandler(FreeTimeLimitHandler handler) {
        this.handler = handler;
    }

    /**
     * Every error code takes the same path, so the user sees the generic run-out text whatever
     * failed. The text is set before the root becomes visible.
     */
    @Override
    public final void onError(int code, String msg) {
        TextView htmlText = handler.binding.htmlText;
        Intrinsics.checkNotNullExpressionValue(htmlText, "binding.htmlText");
        htmlText.setText(CGApp.getResources().getString(R.string.gaming_free_time_limit_run_out));
        FrameLayout root = handler.binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        root.setVisibility(View.VISIBLE);
        NcgLog.errorTagged("FreeTimeLimitHandler", "api/v2/games/<game_code> invoke error, code = " + code + ", msg = " + msg);
    }
}
