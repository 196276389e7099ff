/*
 * Drives the start of a cloud game through a chain of asynchronous steps linked by AuthResult
 * flows. The steps run from game info through a mobile-network confirmation and a trial-time
 * request to the play permission and price check, then a check for another game playing or
 * queuing, bandwidth and latency tests, the region choice and an enqueue sent over push.
 * DefaultLauncher, shared as instance, keeps the current LaunchRequest and a status that each step
 * updates through setStatus, which tells every registered StatusListener. Failures of the chained
 * flows reach failWithFlowError, which ends the start with a FAIL status carrying the failed
 * status, a code and a CancelDelegate. While a dialog waits, the launcher sits in FAIL, and a
 * confirm puts it back in PENDING.
 */
package com.netease.android.cloudgame.gaming.core.launcher;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.netease.android.cloud.push.data.DataGamesPlaying;
import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.GameActivity;
import com.netease.android.cloudgame.gaming.view.dialog.GameOnlyCoinDialog;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.gaming.net.MediaServerResponse;
import com.netease.android.zennorio.gaming.net.SpeedResponse;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.xy3dminicg.R;

import app.gaming.launcher.ActivityClickListener;
import app.gaming.launcher.BadNetwork;
import app.gaming.launcher.BandwidthTestCallback;
import app.gaming.launcher.CloseStepCallback;
import app.gaming.launcher.DelegatingHttpCallback;
import app.gaming.launcher.DialogHelper;
import app.gaming.launcher.DismissStepCallback;
import app.gaming.launcher.FlowSupplier;
import app.gaming.launcher.HighGameUnlockRequest;
import app.gaming.launcher.HttpFailure;
import app.gaming.launcher.LatencyTester;
import app.gaming.launcher.LaunchCallback;
import app.gaming.launcher.LaunchErrorCallback;
import app.gaming.launcher.LaunchResultCallback;
import app.gaming.launcher.LaunchStepCallback;
import app.gaming.launcher.PlayingClickListener;
import app.gaming.launcher.PushResponseHandler;
import app.gaming.launcher.RequestClickListener;
import app.gaming.launcher.ResumeStepCallback;
import app.gaming.launcher.RunnableCancelListener;
import app.gaming.launcher.ServerListUtils;
import app.gaming.launcher.TrialRemainRequest;
import app.gaming.playing.GameConfigCallback;
import app.gaming.playing.GameConfigLoader;
import app.gaming.playing.GameConfigService;
import app.gaming.playing.GamePlayingService;
import app.gaming.playing.SaveConfigTask;
import app.gaming.coin2.FreeCoinsInfo;
import app.core.executor.DbExecutors;
import app.lifecycle.ActivityLifecycleTracker;
import app.network.RuntimeEnv;
import app.network.ScreenStateTracker;
import app.platform.misc.AuthResult;
import app.push.notify.request.EnqueueRequest;
import app.service.ServiceLocator;
import app.service.api.PlaybackService;
import app.session.model.GameInfo;
import app.session.model.QueueIndex;
import app.xlog.NcgLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a game: game info, trial time, play permission, network check, region choice and the
 * queue, reporting each status to its listeners.
 */
public interface GameLauncher {

    /** Error code of the failures the launcher finds itself (no server code). */
    int defaultErrorCode = -1;

    /**
     * The single launcher used here. Static helpers such as onLatencyError cast it back to
     * DefaultLauncher to reach its fields.
     */
    GameLauncher instance = new DefaultLauncher();

    void joinQueue(Activity activity, String gameCode, String region, QueueIndex queueIndex);

    void launchGame(Activity activity, TicketResponse ticket);

    /**
     * Progress values sent with each status: PENDING 0, BANDWIDTH_DETECTING 10, LATENCY_DETECTING
     * 50, PENDING_TICKET 90, QUEUING 100, and FAIL always 0.
     */
    enum LauncherStatus {
        PENDING,
        BANDWIDTH_DETECTING,
        LATENCY_DETECTING,
        PENDING_TICKET,
        QUEUING,
        FAIL
    }

    interface StatusListener {
        void onStatusChanged(LauncherStatus status, int progress, StatusInfo statusInfo);

        default void onReset() {
        }
    }

    interface CancelCallback {
        void onCancel();
    }

    /**
     * Handed out with a failure; whoever shows the failure sets delegate to hear when the user
     * closes it.
     */
    final class CancelDelegate implements CancelCallback {
        /**
         * Null until whoever shows the failure sets it; until then onCancel does nothing.
         */
        public CancelCallback delegate;

        @Override
        public void onCancel() {
            if (delegate != null) {
                delegate.onCancel();
            }
        }
    }

    /** What a FAIL status carries: the status that failed, the code and the message. */
    final class StatusInfo {
        /**
         * The status that was current when the failure happened, never FAIL itself, except when a
         * failure follows another FAIL.
         */
        public final LauncherStatus status;
        public final int errorCode;
        /**
         * Null for cancels and for the bad-network failure, which means there is no message to
         * show.
         */
        public final String message;
        public final CancelDelegate cancelCallback;

        public StatusInfo(LauncherStatus status, int errorCode, String message, CancelDelegate cancelCallback) {
            this.status = status;
            this.errorCode = errorCode;
            this.message = message;
            this.cancelCallback = cancelCallback;
        }
    }

    /** One start of one game; regions holds the probed media servers, best first. */
    final class LaunchRequest {
        public final String gameCode;
        /**
         * Held strongly by the request, which stays in current until the next start replaces it.
         */
        public Activity activity;
        public GameInfo gameInfo;
        public List<MediaServerResponse> regions = new ArrayList<>();

        public LaunchRequest(String gameCode) {
            this.gameCode = gameCode;
        }
    }

    class DefaultLauncher implements GameLauncher {
        private static final String TAG = "GameLauncher";

        /**
         * Copy-on-write, so a listener may add or remove listeners while setStatus iterates.
         */
        public final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
        /**
         * Null before the first start and after checkActivity finds the activity gone; isBusy
         * treats null as idle.
         */
        public LauncherStatus status;
        public LaunchRequest current;

        /**
         * True while a background latency detect runs. onLatencyGameInfo sets it, and both the end
         * of that detect and its region-fetch error clear it.
         */
        public boolean isSilent = false;
        public boolean queryingGameInfo = false;
        public boolean mobileQueried = false;
        public SimpleHttp.Request2<SpeedResponse> mobileQuery;
        public boolean preStarted = false;
        public boolean latencyDetectStarted = false;
        public LatencyTester latencyDetector;
        /**
         * The tester for the foreground detect in detectLatency. Its latencyCache also decides
         * skipLatencyDetect.
         */
        public final LatencyTester latencyTester = new LatencyTester();
        /**
         * Set by the default-network callback whenever a network is gained or lost.
         */
        public boolean networkChanged = false;
        /**
         * Ensures the network callback is registered at most once per launcher.
         */
        public boolean networkListening = false;
        /**
         * Sent inside BadNetwork when the latency test fails.
         */
        public long lastValidBps = 0L;
        /**
         * Set to the speed response when that response asks for no speed test.
         */
        public SpeedResponse selectedSpeed;
        /**
         * mobileSpeed and pcSpeed hold the latest speed response for their game type, stored by
         * buildQuery's callback.
         */
        public SpeedResponse mobileSpeed;
        public SpeedResponse pcSpeed;
        /**
         * Created on the first enqueue and reused; it maps task ids to the activities waiting for
         * an answer.
         */
        public PushResponseHandler pushHandler;

        /** Busy from the first check until the queue is joined or the start fails. */
        public final boolean isBusy() {
            // FAIL, QUEUING and null count as idle. For example, after ask has set FAIL while its
            // dialog waits, isBusy is false until OK sets PENDING.
            return status == LauncherStatus.PENDING || status == LauncherStatus.BANDWIDTH_DETECTING
                    || status == LauncherStatus.LATENCY_DETECTING || status == LauncherStatus.PENDING_TICKET;
        }

        public final void setStatus(LauncherStatus status, int progress, StatusInfo info) {
            NcgLog.infoTagged(TAG, "status " + status + ", progress " + progress);
            // status is assigned before the listeners run, so a listener that reads status sees
            // the new value.
            this.status = status;
            for (StatusListener listener : statusListeners) {
                listener.onStatusChanged(status, progress, info);
            }
        }

        /** True when the activity is gone: the start ends there without a message. */
        public static boolean checkActivity(DefaultLauncher launcher, Activity activity) {
            if (ActivityLifecycleTracker.instance.isActivityAlive(activity)) {
                return false;
            }
            // status is cleared directly, not through setStatus, so no listener is told and no
            // failure message appears.
            launcher.queryingGameInfo = false;
            launcher.status = null;
            return true;
        }

        /**
         * First step after the game info: on a mobile network the user confirms before anything is
         * probed, then the trial time is loaded.
         */
        public static void checkMobileNetwork(DefaultLauncher launcher, Activity activity, GameInfo gameInfo) {
            // The game-info query is over, so the flag clears whatever happens next.
            launcher.queryingGameInfo = false;
            LaunchRequest request = new LaunchRequest(gameInfo.gameCode);
            request.activity = activity;
            request.gameInfo = gameInfo;
            // Replaces any earlier start's request.
            launcher.current = request;
            launcher.setStatus(LauncherStatus.PENDING, 0, null);
            // One failure handler is shared by every stage of the chain.
            AuthResult.FailureCallback fail = error -> launcher.failWithFlowError(activity, error);
            AuthResult flow = new AuthResult();
            // The flow's value goes to ResumeStepCallback, whose result yields the regions, then
            // to LaunchStepCallback and last to DismissStepCallback. Each nested result gets the
            // same failure handler, so a failure at any stage reaches failWithFlowError.
            flow.setOnSuccess(value -> {
                AuthResult detected = (AuthResult) new ResumeStepCallback(launcher, request).onResult(value);
                return detected.setOnFailure(fail).setOnSuccess(regions -> {
                    AuthResult queued = (AuthResult) new LaunchStepCallback(launcher, request).onResult(regions);
                    return queued.setOnFailure(fail).setOnSuccess(DismissStepCallback.INSTANCE::onResult);
                });
            }).setOnFailure(fail);
            // Wrapped in a Runnable so the mobile-network dialog can run it after OK. The trial
            // request gets the flow and the game info to carry the start on.
            Runnable loadTrial = () -> SimpleHttp.instance.runOnPool(new TrialRemainRequest(launcher,
                    RuntimeEnv.buildUrl("/api/v2/game_time_remain?game_code=%s", gameInfo.gameCode), activity, gameInfo, flow));
            NetworkInfo networkInfo = ScreenStateTracker.instance.getNetworkInfo();
            // Only a mobile-type connection asks. When no network info is reported (null), the
            // start goes straight on.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // ask sets FAIL while the dialog shows and PENDING again on OK, before the trial
                // time loads.
                launcher.ask(activity, CGApp.getApplication().getString(R.string.gaming_use_mobile_network_start_game), v -> loadTrial.run());
            } else {
                loadTrial.run();
            }
        }

        /**
         * Refuses a game whose trial time is used up; otherwise asks the user to confirm the game's
         * price unless the cached confirmation still matches it.
         */
        public static void checkPlayPermission(DefaultLauncher launcher, Activity activity, GameInfo gameInfo, AuthResult flow) {
            TrialGameRemainResp trial = gameInfo.trialRemain;
            // For example, a limited trial with limitTime null or 0 fails with the time-limit
            // message, while a positive limitTime or an unlimited trial goes on.
            if (trial != null && trial.isLimit() && (trial.limitTime == null || trial.limitTime <= 0)) {
                failWithMessageCode(launcher, defaultErrorCode, CGApp.getApplication().getString(R.string.common_game_time_limit));
                return;
            }
            if (gameInfo.coinOnly) {
                // cancel sets FAIL, so the start is not busy while the coin dialog waits.
                // Declining leaves it in FAIL; accepting sets PENDING and continues with the
                // config check.
                launcher.cancel();
                new GameOnlyCoinDialog(activity, allowed -> {
                    if (allowed) {
                        launcher.setStatus(LauncherStatus.PENDING, 0, null);
                        checkGameConfig(launcher, activity, gameInfo, flow);
                    }
                    return Unit.INSTANCE;
                }).show();
                return;
            }
            checkGameConfig(launcher, activity, gameInfo, flow);
        }

        /** Whether the user already confirmed this game's current price decides the confirm dialog. */
        public static void checkGameConfig(DefaultLauncher launcher, Activity activity, GameInfo gameInfo, AuthResult flow) {
            GameConfigService service = ServiceLocator.getNamed("gaming", GameConfigService.class);
            GameConfigCallback check = new GameConfigCallback(service, new LaunchResultCallback(launcher, activity, flow, gameInfo), gameInfo);
            // The cached config is loaded on the database executor, and its result goes to
            // GameConfigCallback, which holds the LaunchResultCallback for the next step.
            DbExecutors.execute(new GameConfigLoader<>(service, gameInfo), check::onResult);
        }

        public static void failWithMessageCode(DefaultLauncher launcher, int code, String message) {
            launcher.failWithException(code, message, null);
        }

        /**
         * completeWithNull and completeNoValue both ignore value and complete the flow with null;
         * completeUnit completes it with Unit and returns Unit.
         */
        public static void completeWithNull(AuthResult flow, Object value) {
            flow.complete(null);
        }

        public static void completeNoValue(AuthResult flow, Object value) {
            flow.complete(null);
        }

        public static Object completeUnit(AuthResult flow) {
            flow.complete(Unit.INSTANCE);
            return Unit.INSTANCE;
        }

        public static Object returnNull(Object value) {
            return null;
        }

        /**
         * Errors of the pre-start query are only logged and do not affect any start.
         */
        public static void onPreStartError(int code, String message) {
            NcgLog.infoTagged(TAG, "pre start game info, code " + code + ", msg " + message);
        }

        public static void onLatencyError(LatencyTester detector, int code, String message) {
            // A failed region fetch ends the silent detect by clearing isSilent on the shared
            // instance.
            NcgLog.infoTagged(TAG, "latency game info, code " + code + ", msg " + message);
            ((DefaultLauncher) instance).isSilent = false;
        }

        public final void fetchGameInfo(String gameCode, SimpleHttp.SuccessCallback<GameInfo> success, SimpleHttp.ErrorCallback error) {
            SimpleHttp.GetRequest<GameInfo> request = new SimpleHttp.GetRequest<GameInfo>(RuntimeEnv.buildUrl("/api/v2/games/%s", gameCode)) {
            };
            request.successCallback = success;
            request.errorCallback = error;
            SimpleHttp.instance.runOnPool(request);
        }

        /** The speed thresholds and test url for one game type ("pc" or "mobile"). */
        public final SimpleHttp.Request2<SpeedResponse> buildQuery(String gameType) {
            SimpleHttp.GetRequest<SpeedResponse> request = new SimpleHttp.GetRequest<SpeedResponse>(
                    RuntimeEnv.buildUrl("/api/v2/speed_test?game_type=%s", gameType)) {
            };
            // The response is stored by type: "mobile" goes to mobileSpeed and any other type to
            // pcSpeed.
            request.successCallback = response -> {
                if ("mobile".equals(gameType)) {
                    mobileSpeed = response;
                } else {
                    pcSpeed = response;
                }
            };
            return request;
        }

        /** Runs the query; with report, a failure fails the start. */
        public final SimpleHttp.Request2<SpeedResponse> submit(SimpleHttp.Request2<SpeedResponse> query, boolean report) {
            // With report off, the delegating callback gets null instead of a LaunchErrorCallback,
            // so the error is not handed to the launcher.
            query.errorCallback = new DelegatingHttpCallback(report ? new LaunchErrorCallback(this) : null);
            SimpleHttp.instance.runOnPool(query);
            return query;
        }

        public final void onPreStartGameInfo(Activity activity, String gameCode, String bizData, GameInfo info) {
            NcgLog.infoTagged(TAG, "pre start " + gameCode + ", " + bizData);
            // Only fetches the speed thresholds ahead of time, with reporting off, so its failure
            // does not end a start.
            submit(buildQuery(isMobileGame(info) ? "mobile" : "pc"), false);
        }

        public final void onLatencyGameInfo(LatencyTester detector, GameInfo info) {
            // isSilent is set before the regions request, so it covers the whole silent detect.
            isSilent = true;
            fetchRegions(info.gameCode, regions -> detector.startLatencyTest(regions, (responses, pass) -> {
                NcgLog.infoTagged(TAG, "silent latency detect end, pass " + pass);
                isSilent = false;
            }), (code, message) -> onLatencyError(detector, code, message));
        }

        /** A silent detect is only worth it while no passing latency is cached. */
        public final boolean skipLatencyDetect() {
            // For example, an empty cache returns false, so a silent detect runs.
            return !latencyTester.latencyCache.isEmpty();
        }

        public final void registerNetworkListener() {
            if (networkListening) {
                return;
            }
            networkListening = true;
            ConnectivityManager manager = (ConnectivityManager) CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Gaining or losing the default network only sets networkChanged.
            manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    networkChanged = true;
                }

                @Override
                public void onLost(Network network) {
                    networkChanged = true;
                }
            });
        }

        public final void fetchRegions(String gameCode, SimpleHttp.SuccessCallback<MediaServerResponse.MediaServerResponses> success, SimpleHttp.ErrorCallback error) {
            SimpleHttp.GetRequest<MediaServerResponse.MediaServerResponses> request = new SimpleHttp.GetRequest<MediaServerResponse.MediaServerResponses>(
                    RuntimeEnv.buildUrl("/api/v2/media-servers?game_code=%s", gameCode)) {
            };
            request.successCallback = success;
            request.errorCallback = error;
            SimpleHttp.instance.runOnPool(request);
        }

        /**
         * The price confirmation: a valid cached confirmation goes straight on, otherwise the user
         * confirms and the confirmation is cached for next time.
         */
        public final void showConfirmDialog(Activity activity, AuthResult flow, GameInfo gameInfo, Boolean valid) {
            // A dead activity ends the start silently through checkActivity.
            if (checkActivity(this, activity)) {
                return;
            }
            AuthResult confirmed = new AuthResult();
            // Success of confirmed passes through CloseStepCallback to the outer flow.
            confirmed.setOnSuccess(new CloseStepCallback(flow)::onResult);
            // Only Boolean.TRUE skips the dialog; false and null both ask.
            if (Boolean.TRUE.equals(valid)) {
                checkHighGame(activity, confirmed);
                return;
            }
            // The per-minute price is shown per hour; for example, 5 coins per minute shows as
            // 300.
            String message = CGApp.getApplication().getString(R.string.gaming_game_coin_consume_per_hour_param, gameInfo.coinsConsumePerMinute * 60);
            ask(activity, message, v -> {
                FreeCoinsInfo info = new FreeCoinsInfo();
                info.originalCoins = gameInfo.oriCoinsConsumePerMinute;
                info.coins = gameInfo.coinsConsumePerMinute;
                // Without a free period, both free times are 0.
                info.freeBeginTime = gameInfo.gameFree != null ? gameInfo.gameFree.beginTime : 0L;
                info.freeEndTime = gameInfo.gameFree != null ? gameInfo.gameFree.endTime : 0L;
                info.isDailyFree = gameInfo.trialRemain != null && gameInfo.trialRemain.isDaily();
                info.isLimitTime = gameInfo.trialRemain != null && gameInfo.trialRemain.isLimit();
                GameConfigService service = ServiceLocator.getNamed("gaming", GameConfigService.class);
                // Without a cache the confirmation is not saved, but the start still goes on.
                if (service.cache != null) {
                    DbExecutors.execute("save_game_config", new SaveConfigTask(service.cache, info, gameInfo.gameCode), null);
                }
                checkHighGame(activity, confirmed);
            });
        }

        /** The high PC game needs the account unlocked; any other game goes on. */
        public final void checkHighGame(Activity activity, AuthResult flow) {
            // Reads current's game code, so current must already be set when this runs.
            if (!"cloud_pc_high".equals(current.gameCode)) {
                flow.complete(null);
                return;
            }
            SimpleHttp.instance.runOnPool(new HighGameUnlockRequest(this,
                    RuntimeEnv.buildUrl("/api/v2/user_values?need_keys=%s", "user_cloud_pc_lock_status"), activity, flow));
        }

        /**
         * The network check: another game playing or queuing is given up first (the user
         * confirms), then the bandwidth and the region latencies are measured.
         */
        public final AuthResult prepareTicket(String gameCode) {
            // current is captured now, so the later steps keep this request even if a new start
            // replaces current.
            LaunchRequest request = current;
            AuthResult free = new AuthResult();
            AuthResult detected = new AuthResult();
            free.setOnSuccess(value -> {
                detectBandwidth(request, detected);
                return null;
            });
            GamePlayingService playingService = ServiceLocator.getNamed("gaming", GamePlayingService.class);
            // Both values are read once, as they stand now; null means nothing is playing or
            // queuing.
            DataGamesPlaying playing = playingService.getPlayingLiveData().getValue();
            DataQueueStatus queueing = playingService.getQueueLiveData().getValue();
            // A playing game with the same code is not asked about, but any queue still is.
            if (playing != null && !gameCode.equals(playing.gameCode)) {
                ask(request.activity, CGApp.getApplication().getString(R.string.gaming_playing_change_tip), new PlayingClickListener(playing, new FlowSupplier(free)));
            } else if (queueing != null) {
                ask(request.activity, CGApp.getApplication().getString(R.string.gaming_queuing_change_tip), new RequestClickListener(new FlowSupplier(free)));
            } else {
                free.complete(null);
            }
            // Returned at once. The latency step later completes it with the passing regions, or
            // it fails.
            return detected;
        }

        /** While the user decides the launcher is not busy; OK resumes the start. */
        public final void ask(Activity activity, String message, android.view.View.OnClickListener onOk) {
            // Setting FAIL first frees the launcher while the user decides; OK sets PENDING before
            // running onOk.
            cancel();
            DialogHelper.INSTANCE.showTipDialog(activity, message, v -> {
                setStatus(LauncherStatus.PENDING, 0, null);
                onOk.onClick(v);
            });
        }

        private void detectBandwidth(LaunchRequest request, AuthResult detected) {
            boolean mobile = isMobileGame(request.gameInfo);
            setStatus(LauncherStatus.BANDWIDTH_DETECTING, 10, null);
            SimpleHttp.Request2<SpeedResponse> query = buildQuery(mobile ? "mobile" : "pc");
            // buildQuery's storing callback is kept and run first, so mobileSpeed or pcSpeed is
            // updated before the test starts.
            SimpleHttp.SuccessCallback<SpeedResponse> store = query.successCallback;
            query.successCallback = speed -> {
                store.onSuccess(speed);
                AuthResult speedResult = new AuthResult();
                speedResult.setOnSuccess(value -> {
                    detectLatency(request, detected);
                    return null;
                }).setOnFailure(detected::onFailure);
                // With noSpeedTest the bandwidth test is skipped and this response becomes
                // selectedSpeed; otherwise the test's result decides speedResult.
                if (speed.noSpeedTest) {
                    selectedSpeed = speed;
                    speedResult.onSuccess(null);
                } else {
                    net.alletec.NetProbe.startBandwidthTest(speed.speedUrl,
                            new BandwidthTestCallback(new DefaultLauncher.StatusCallback(this), mobile, speedResult));
                }
            };
            // An HTTP error of the speed query fails the whole detect as an HttpFailure.
            query.errorCallback = (code, message) -> detected.onFailure(new HttpFailure(code, message));
            SimpleHttp.instance.runOnPool(query);
        }

        private void detectLatency(LaunchRequest request, AuthResult detected) {
            setStatus(LauncherStatus.LATENCY_DETECTING, 50, null);
            fetchRegions(request.gameCode, regions -> latencyTester.startLatencyTest(regions, (responses, pass) -> {
                // A failed test fails detected with BadNetwork and lastValidBps, which
                // failWithFlowError turns into the bad-network dialog.
                if (!pass) {
                    detected.onFailure(new BadNetwork(true, lastValidBps));
                    return;
                }
                // Only passing regions are kept, then sorted by score or latency, best first. For
                // example, A failing with B and C passing gives B and C in sorted order.
                List<MediaServerResponse> passing = new ArrayList<>();
                for (MediaServerResponse response : responses) {
                    if (response.pass()) {
                        passing.add(response);
                    }
                }
                ServerListUtils.sortByScoreOrLatency(passing);
                request.regions = passing;
                detected.complete(passing);
            }), (code, message) -> detected.onFailure(new HttpFailure(code, message)));
        }

        /**
         * The best-speed region is the first of the sorted regions, the fast-queue one the least
         * loaded; when they differ the user chooses.
         */
        public final AuthResult requestTicketForRegions(LaunchRequest request) {
            setStatus(LauncherStatus.PENDING_TICKET, 90, null);
            AuthResult queued = new AuthResult();
            // regions must not be empty; its first entry is the best one.
            MediaServerResponse best = request.regions.get(0);
            MediaServerResponse fast = best;
            // fast starts as best, and only a strictly lower load replaces it, so on a tie best
            // wins and no dialog shows. For example, best at load 40 with others at 40 and 25
            // picks the one at 25, and the user chooses.
            for (MediaServerResponse region : request.regions) {
                if (region.load < fast.load) {
                    fast = region;
                }
            }
            if (fast == best) {
                enqueue(request, best.region, null, 0, queued);
            } else {
                String fastRegion = fast.region;
                // Closing the dialog without a choice runs cancel, which ends the start with FAIL.
                DialogHelper.INSTANCE.showRegionSelectDialog(request.activity,
                        best.name, v -> enqueue(request, best.region, null, 0, queued),
                        fast.name, v -> enqueue(request, fastRegion, null, 0, queued),
                        new RunnableCancelListener(this::cancel));
            }
            return queued;
        }

        private void enqueue(LaunchRequest request, String region, QueueIndex queueIndex, int flags, AuthResult queued) {
            // Every enqueue asks for h264 at 1280 by 720.
            EnqueueRequest enqueue = new EnqueueRequest(request.gameCode, region, "h264", 1280, 720);
            enqueue.queueInfo = queueIndex;
            JSONObject json;
            try {
                // The request's string form is parsed as JSON; a parse error fails queued and
                // nothing is sent.
                json = new JSONObject(enqueue.toString());
            } catch (JSONException e) {
                queued.onFailure(e);
                return;
            }
            // LaunchCallback gets the launcher, the JSON, the request and the flags and is invoked
            // with the request id; its return value completes queued.
            queued.complete(new LaunchCallback(this, json, request, flags).invoke(enqueue.requestId));
        }

        /** Sends the enqueue over push; the queue dialog opens when its answer comes back. */
        public final Object handleQueueing(JSONObject json, LaunchRequest request, int flags, String taskId) {
            if (pushHandler == null) {
                pushHandler = new PushResponseHandler();
            }
            if (pushHandler.pendingActivities == null) {
                pushHandler.pendingActivities = new HashMap<>();
            }
            // The activity is held weakly under the task id, so the answer can find it without
            // keeping a finished activity alive.
            pushHandler.pendingActivities.put(taskId, new WeakReference<>(request.activity));
            ServiceLocator.getNamed("push", PlaybackService.class).send(json.toString());
            NcgLog.infoTagged(TAG, "enqueue " + request.gameCode + ", flags " + flags + ", task " + taskId);
            setStatus(LauncherStatus.QUEUING, 100, null);
            return taskId;
        }

        @Override
        public void joinQueue(Activity activity, String gameCode, String region, QueueIndex queueIndex) {
            // Joining a known region and queue position skips every check: there is no game info,
            // and the flags are 1 instead of the normal path's 0. The result flow has no handlers
            // attached.
            LaunchRequest request = new LaunchRequest(gameCode);
            request.activity = activity;
            current = request;
            enqueue(request, region, queueIndex, 1, new AuthResult());
        }

        @Override
        public void launchGame(Activity activity, TicketResponse ticket) {
            // The orientation is "port" for a portrait ticket and "land" otherwise.
            GameActivity.launchGame(activity, ticket.gatewayUrl, ticket.isPort() ? "port" : "land");
        }

        /** A failed step: bad network offers the download, others report their code. */
        public final void failWithFlowError(Activity activity, Object error) {
            if (error instanceof HttpFailure) {
                failWithException(((HttpFailure) error).code, ((HttpFailure) error).message, null);
            } else if (error instanceof BadNetwork) {
                CancelDelegate cancel = new CancelDelegate();
                // The bad-network failure keeps the failed step as status with no message and
                // shows its own dialog, whose OK goes to ActivityClickListener with the cancel
                // delegate.
                setStatus(LauncherStatus.FAIL, 0, new StatusInfo(status, defaultErrorCode, null, cancel));
                DialogHelper.INSTANCE.showTipDialog(activity, CGApp.getApplication().getString(R.string.gaming_bad_network_title),
                        new ActivityClickListener(this, activity, cancel));
            } else {
                // Any other error object is kept as the cause, with the unknown-error message.
                failWithException(defaultErrorCode, CGApp.getApplication().getString(R.string.gaming_unknown_error), error);
            }
        }

        public final void showDownloadDialog(Activity activity, CancelDelegate cancel) {
            DialogHelper.INSTANCE.showTipDialog(activity, CGApp.getApplication().getString(R.string.gaming_bad_network_download_title),
                    v -> cancel.onCancel());
        }

        /**
         * Ends the start with FAIL. Error 1208 also shows its message in a dialog, whose closing
         * reaches the cancel delegate.
         */
        public final void failWithException(int code, String message, Object cause) {
            NcgLog.infoTagged(TAG, "fail " + code + ", " + message + ", " + cause);
            queryingGameInfo = false;
            CancelDelegate cancel = new CancelDelegate();
            // Captured before setStatus overwrites status with FAIL.
            LauncherStatus failed = status;
            setStatus(LauncherStatus.FAIL, 0, new StatusInfo(failed, code, message, cancel));
            if (code == 1208) {
                // With no live activity, the delegate is told at once, so a listener still hears
                // the close.
                if (current != null && ActivityLifecycleTracker.instance.isActivityAlive(current.activity)) {
                    DialogHelper.INSTANCE.showTipDialog(current.activity, message, v -> cancel.onCancel());
                } else {
                    cancel.onCancel();
                }
            }
        }

        /** The user stopped the start: FAIL without a message frees the start button. */
        public final void cancel() {
            // For example, a cancel during LATENCY_DETECTING reports FAIL with status
            // LATENCY_DETECTING, code -1 and a null message.
            setStatus(LauncherStatus.FAIL, 0, new StatusInfo(status, defaultErrorCode, null, new CancelDelegate()));
        }

        public static boolean isMobileGame(GameInfo info) {
            // Both "mobile" and "cloud-mobile" count as mobile; any other type, null included, is
            // treated as a PC game.
            return "mobile".equals(info.gameType) || "cloud-mobile".equals(info.gameType);
        }

        /** Lets the bandwidth callback reach the launcher that started it. */
        public static final class StatusCallback {
            /**
             * The launcher the bandwidth callback reports to.
             */
            public final DefaultLauncher owner;

            public StatusCallback(DefaultLauncher owner) {
                this.owner = owner;
            }
        }
    }
}
