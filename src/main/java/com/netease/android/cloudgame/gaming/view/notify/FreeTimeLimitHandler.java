/*
 * Shows a free-time-limit notice over the game. The constructor inflates the notice layout once
 * and adds it to the parent. show binds the event's quit action and fetches the game's info from
 * /api/v2/games/<gameCode> on the HTTP pool. The success and error handlers hold this instance to
 * fill or handle the notice. Links in the text are opened through onLinkClick.
 */
package com.netease.android.cloudgame.gaming.view.notify;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.network.SimpleHttp;

import app.common.util.LinkTextHelper;
import app.gaming.notify.FreeGameLimitRequest;
import app.gaming.notify.FreeLimitErrorHandler;
import app.gaming.notify.FreeLimitResponseHandler;
import app.network.RuntimeEnv;

/**
 * Free-time-limit notice: asks the game's limit text and shows it over the game with a quit button.
 */
public final class FreeTimeLimitHandler implements LinkTextHelper.LinkClickListener {

    /**
     * One limit notice: the game whose limit text is fetched and the action for the quit button.
     */
    public static final class LimitEvent {
        public final String gameCode;
        public final View.OnClickListener listener;

        public LimitEvent(String gameCode, View.OnClickListener listener) {
            this.gameCode = gameCode;
            this.listener = listener;
        }
    }

    /**
     * Views of the inflated notice; the root must be a FrameLayout because the constructor casts
     * to it.
     */
    public static final class Binding {
        public final FrameLayout root;
        public final TextView htmlText;
        public final Button quitButton;

        public Binding(FrameLayout root, TextView htmlText, Button quitButton) {
            this.root = root;
            this.htmlText = htmlText;
            this.quitButton = quitButton;
        }
    }

    public final Binding binding;

    public FreeTimeLimitHandler(FrameLayout parent) {
        // attachToRoot is false and addView follows, so each instance adds exactly one notice view
        // to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_free_time_limit, parent, false);
        parent.addView(view);
        binding = new Binding((FrameLayout) view, view.findViewById(R.id.gaming_free_time_limit_text),
                view.findViewById(R.id.gaming_free_time_limit_quit));
    }

    public void show(LimitEvent event) {
        // Replaces any earlier quit action, so the latest event wins.
        binding.quitButton.setOnClickListener(event.listener);
        // %s is filled with the event's game code, e.g. "g1" gives /api/v2/games/g1.
        FreeGameLimitRequest request = new FreeGameLimitRequest("FreeTimeLimitHandler", RuntimeEnv.buildUrl("/api/v2/games/%s", event.gameCode));
        request.successCallback = new FreeLimitResponseHandler<>(this);
        request.errorCallback = new FreeLimitErrorHandler(this);
        SimpleHttp.instance.runOnPool(request);
    }

    @Override
    public void onLinkClick(View widget, String uri) {
        // A null link is ignored; any other is opened with ACTION_VIEW from the widget's context.
        if (uri != null) {
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }
}
