/*
 * Shows the free-time-limit notice after a successful request. It picks the server's expiry alarm
 * text, or the built-in run-out string when that is absent, renders it as HTML into the handler's
 * text view, applies link handling in the green color, and then makes the handler's root view
 * visible. It writes into the same binding as the error handler, so both paths end with the same
 * view shown.
 */
package app.gaming.notify;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.FreeGameLimitResponse;

import app.common.util.LinkTextHelper;
import app.gaming.keymap.ExtFunctionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class FreeLimitResponseHandler<T> implements SimpleHttp.SuccessCallback {

    public final FreeTimeLimitHandler handler;

    public FreeLimitResponseHandler(FreeTimeLimitHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object it) {
        FreeGameLimitResponse response = (FreeGameLimitResponse) it;
        // A null response throws here, before any view is changed.
        if (response == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        String message = null;
        FreeGameLimitResponse.Params params = response.params;
        // Null params and a null or empty alarm all fall back to the resource string, so message
        // is non-null on both branches.
        if (TextUtils.isEmpty(params != null ? params.gameTryExpiredAlarm : null)) {
            message = CGApp.getResources().getString(R.string.gaming_free_time_limit_run_out);
        } else {
            FreeGameLimitResponse.Params currentParams = response.params;
            if (currentParams != null) {
                message = currentParams.gameTryExpiredAlarm;
            }
        }
        TextView htmlText = handler.binding.htmlText;
        Intrinsics.checkNotNullExpressionValue(htmlText, "binding.htmlText");
        htmlText.setText(Html.fromHtml(message));
        LinkTextHelper.Companion
                .setupLinks(LinkTextHelper.Companion, handler.binding.htmlText, true, ExtFunctionsKt.getColorRes(R.color.cloud_game_green), handler, null, 16);
        FrameLayout root = handler.binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        root.setVisibility(View.VISIBLE);
    }
}
