/*
 * Implements the ticket service on top of the shared GameLauncher instance, and several methods
 * cast it to its default launcher to read and set one-shot flags. The launch methods report a
 * "startgame" behaviour with the game code and source, turning nulls into empty strings. The
 * playing-list and delete methods build URLs from the runtime environment and run requests on the
 * shared pool, with the wrapper classes passing results to the caller. registerServices adds the
 * gaming services and syncs settings groups.
 */
package app.gaming.launch;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;

import app.zennorio.config.CustomizeSettingsConfig;
import app.core.callback.ReporterImpl;
import app.core.callback.UpgradeCallback;
import app.core2.EnhanceManager;
import app.gaming.launcher.HighGameRequest;
import app.gaming.launcher.LatencyTester;
import app.gaming.launcher.LauncherPrefs;
import app.gaming.playing.GameConfigService;
import app.gaming.playing.GamePlayingService;
import app.gaming.playing.NoOpConfigListener;
import app.gaming.keymap.ExtFunctionsKt;
import app.network.RuntimeEnv;
import app.service.PluginBase;
import app.service.ServiceLocator;
import app.service.ApiConfig;
import app.service.api.GameMarker;
import app.service.api.GameStartService;
import app.service.api.TicketService;
import app.session.model.GameInfo2;
import app.session.model.QueueIndex;
import app.util.UrlBuilder;
import app.xlog.NcgLog;

import java.util.HashMap;
import java.util.List;

/**
 * Game-start service: launches games from a ticket or a game code, reports each
 * start and reads or clears the games being played.
 */
public final class GameLaunchService extends PluginBase implements TicketService {

    /**
     * Deletes the playing entry for one product code; the given callback is called on success.
     */
    @Override
    public void queryTicket(String productCode, SimpleHttp.SuccessCallback<SimpleHttp.Response> callback) {
        // A null or empty product code sends no request, and the callback is never called.
        if (!TextUtils.isEmpty(productCode)) {
            String url = RuntimeEnv.buildUrl(
                    UrlBuilder.join("/api/v2/users/@me/games-playing/", productCode));
            SimpleHttp.Request2 req = new PlayingStatusRequest(productCode, url);
            // The wrapper passes a successful delete on to the caller's callback.
            req.successCallback = new ResponseCallbackWrapper<>(callback);
            SimpleHttp.instance.runOnPool(req);
        }
    }

    @Override
    public void showTicketDialog(
            @NonNull Activity activity,
            String gameCode,
            String gameId,
            QueueIndex queueIndex
    ) {
        // Queue joining is left entirely to the launcher; unlike the launch methods, nothing is
        // reported here.
        GameLauncher.instance.joinQueue(activity, gameCode, gameId, queueIndex);
    }

    @Override
    public void handleTicket(@NonNull Activity activity, @NonNull TicketResponse ticket, String from) {
        // The launch is handed to the launcher first; the report then records the game code and
        // source.
        GameLauncher.instance.launchGame(activity, ticket);
        UpgradeCallback lib = EnhanceManager.getCallback();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", ExtFunctionsKt.nullToEmpty(ticket.gameCode));
        params.put("from", ExtFunctionsKt.nullToEmpty(from));
        ((ReporterImpl) lib).reportBehaviorInternal(ReportLevel.NORMAL, "startgame", params);
    }

    @Override
    public void launchPayment(@NonNull Activity activity, String gameCode, String gameId, String from) {
        GameLauncher.DefaultLauncher launcher = (GameLauncher.DefaultLauncher) GameLauncher.instance;
        NcgLog.infoObjects("GameLauncher", "start", gameCode, gameId);
        // While a game-info query is in flight, another call only logs a warning, but the start is
        // still reported below.
        if (launcher.queryingGameInfo) {
            NcgLog.warnTagged("GameLauncher", "querying game info");
        } else {
            launcher.queryingGameInfo = true;
            // The path takes the v2 or v1 prefix from ApiConfig, and the game code is passed for
            // its %s placeholder.
            HighGameRequest request = new HighGameRequest(launcher,
                    RuntimeEnv.buildUrl(UrlBuilder.joinWith(new StringBuilder(),
                            ApiConfig.getInstance().isV2Api() ? "/api/v2/" : "/api/v1/",
                            "games/%s"), gameCode), activity);
            SimpleHttp.instance.runOnPool(request);
        }
        UpgradeCallback lib = EnhanceManager.getCallback();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", ExtFunctionsKt.nullToEmpty(gameCode));
        params.put("from", ExtFunctionsKt.nullToEmpty(from));
        ((ReporterImpl) lib).reportBehaviorInternal(ReportLevel.NORMAL, "startgame", params);
    }

    @Override
    public void hideLoading() {
        GameLauncher.DefaultLauncher launcher = (GameLauncher.DefaultLauncher) GameLauncher.instance;
        // The mobile query is submitted at most once per launcher, and the returned handle is kept
        // on the launcher.
        if (!launcher.mobileQueried) {
            launcher.mobileQueried = true;
            launcher.mobileQuery = launcher.submit(launcher.buildQuery("mobile"), false);
        }
    }

    @Override
    public void openWebView(Activity activity, String gameCode, String bizData) {
        GameLauncher.DefaultLauncher launcher = (GameLauncher.DefaultLauncher) GameLauncher.instance;
        // The launcher flag limits the check to once per launcher; the preference below limits the
        // pre-start itself.
        if (!launcher.preStarted) {
            launcher.preStarted = true;
            // the pre-start runs only once per install
            if (!LauncherPrefs.prefs.getBoolean("pre_started", false)) {
                // The flag is stored before the game info arrives, so a failed fetch is not
                // repeated on a later launch.
                ServiceLocator.get(GameStartService.class).onPreStart();
                LauncherPrefs.prefs.edit().putBoolean("pre_started", true).apply();
                launcher.fetchGameInfo(gameCode,
                        info -> launcher.onPreStartGameInfo(activity, gameCode, bizData, info),
                        GameLauncher.DefaultLauncher::onPreStartError);
            }
        }
    }

    @Override
    public void refreshTickets() {
        GameLauncher.DefaultLauncher launcher = (GameLauncher.DefaultLauncher) GameLauncher.instance;
        if (!launcher.latencyDetectStarted) {
            launcher.latencyDetectStarted = true;
            // Detection runs at most once per launcher, and not at all when the launcher says to
            // skip it; the detector is kept on the launcher.
            if (!launcher.skipLatencyDetect()) {
                NcgLog.infoTagged("GameLauncher", "silent latency detect");
                LatencyTester detector = new LatencyTester();
                launcher.fetchGameInfo("mhxy3d_mini_ad",
                        info -> launcher.onLatencyGameInfo(detector, info),
                        (code, msg) -> GameLauncher.DefaultLauncher.onLatencyError(detector, code, msg));
                launcher.latencyDetector = detector;
            }
        }
    }

    @Override
    public void loadTicketList(final SimpleHttp.SuccessCallback<List<GameInfo2>> callback) {
        // Results reach the caller through the list wrapper; on error only code 1301 answers, with
        // an empty list, and other errors leave the callback uncalled.
        String url = RuntimeEnv.buildUrl("/api/v2/users/@me/games-playing");
        SimpleHttp.Request2 req = new PlayingListRequest(url);
        req.successCallback = new ListCallbackWrapper<>(callback);
        req.errorCallback = new EmptyListOnError(callback);
        SimpleHttp.instance.runOnPool(req);
    }

    @Override
    public void registerServices() {
        // Registers the playing, marker and config services, then asks the settings config to sync
        // four free-time and start-game groups.
        registerService(GamePlayingService.class, new GamePlayingService());
        registerService(GameMarker.class, new NoOpConfigListener());
        registerService(GameConfigService.class, new GameConfigService());
        CustomizeSettingsConfig.INSTANCE.syncGroup("PCgame_free_time");
        CustomizeSettingsConfig.INSTANCE.syncGroup("game_free_time");
        CustomizeSettingsConfig.INSTANCE.syncGroup("mobile_startgame");
        CustomizeSettingsConfig.INSTANCE.syncGroup("pc_startgame");
    }
}
