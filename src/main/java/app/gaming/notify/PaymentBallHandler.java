/*
 * Drives the in-game payment and time-limit notices for a cloud game session that is attached to a
 * FrameLayout container. bind() stores the container and the GameRuntime found from its context,
 * resets the warning flags, starts the first requests and registers the handler on the global
 * event bus; release() cancels every posted runnable and unregisters it. refresh() polls the
 * user-info and game_time_remain endpoints. Each user-info result goes through handleUserInfo for
 * mobile sessions or handleFreeTimeUpdate for PC sessions, and the returned delay is fed to
 * scheduleRefresh, where -1 ends polling. All cross-call state sits in one PaymentBallState, and
 * the notices go out as TopNotice events, dialogs or a lazily inflated payment ball view.
 */
package app.gaming.notify;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.android.cloud.push.data.ResponsePcWeekExpired;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.cloudgame.gaming.net.PcRechargeResponse;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.zennorio.config.CustomizeSettingsConfig;
import app.ui.dialog.CommonDialogHelper;
import app.ui.dialog.ConfirmDialog;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.game.netstats.GameRuntime;
import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.ProtocolService;
import app.session.model.GameInfo;
import app.gaming.keymap.ExtFunctionsKt;
import kotlin.Unit;
import app.util.UrlBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The container, session, posted runnables and ball views live on the handler, and the nested
 * PaymentBallState reaches them through outer(). Because every field is public, the static helpers
 * below take the handler or state as their first argument.
 */
public final class PaymentBallHandler {
    /**
     * Bus payload for "on_sync_game_info": onSyncGameInfo fetches the game from the server and
     * hands the carried callback to a ResultForwarder as the success callback.
     */
    public static final class GameInfoEvent {
        /**
         * Not final, so a receiver could replace the callback before onSyncGameInfo reads it.
         */
        public GameInfoCallback gameInfoCallback;

        public GameInfoEvent(GameInfoCallback gameInfoCallback) {
            this.gameInfoCallback = gameInfoCallback;
        }
    }

    /**
     * Bus payload for "on_sync_trial_remain": the callback first gets the cached trial result, and
     * the fresh one is posted on the bus rather than sent back through the callback.
     */
    public static final class TrialRemainEvent {
        public final TrialRemainCallback trialRemainCallback;

        public TrialRemainEvent(TrialRemainCallback trialRemainCallback) {
            this.trialRemainCallback = trialRemainCallback;
        }
    }

    /**
     * Posted with every UserInfoResponse fetched by refresh() and onSyncUserInfo, so listeners see
     * each poll result.
     */
    public static final class UserInfoEvent {
        @NonNull
        public UserInfoResponse userInfo;

        public UserInfoEvent(@NonNull UserInfoResponse userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Bus payload for "on_sync_user_info": the callback is answered at once with the cached user
     * info, and the follow-up fetch reports only through the bus.
     */
    public static final class UserInfoSyncEvent {
        public final UserInfoCallback userInfoCallback;

        public UserInfoSyncEvent(UserInfoCallback userInfoCallback) {
            this.userInfoCallback = userInfoCallback;
        }
    }

    public interface GameInfoCallback {
        /**
         * Invoked by ResultForwarder with the game fetched in onSyncGameInfo.
         */
        void onGameInfo(GameInfo result);
    }

    public interface TrialRemainCallback {
        /**
         * Receives state.trialRemain as it stands, which is null until a game_time_remain request
         * has succeeded.
         */
        void onTrialRemain(TrialGameRemainResp result);
    }

    public interface UserInfoCallback {
        /**
         * Receives state.userInfo as it stands, which is null until a user-info request has
         * succeeded.
         */
        void onUserInfo(UserInfoResponse res);
    }

    /**
     * Mutable per-handler state shared by the polling path and the sync subscribers. Most booleans
     * are one-shot guards that let a notice appear once. bind() resets only endWarned, paidWarned,
     * lowCoinWarned, lowCoinHintShown and lowFreeWarned. The other fields keep their values across
     * a rebind.
     */
    public class PaymentBallState {
        @Nullable
        public CommonSettingResponse commonSetting            = null;
        /**
         * In the PC branch of handleFreeTimeUpdate this guards the trial-area notice for non-VIP
         * users and the balance-sufficient notice for VIP users. It is also forced true when free
         * time runs out, so that notice is skipped afterwards.
         */
        public boolean               endWarned                = false;
        /**
         * True when the recharge list is empty or its first entry is not a first recharge. It
         * selects the no-free-time copy, report keys and button text instead of the first-purchase
         * offer.
         */
        public boolean               noFreeTime               = false;
        @Nullable
        public Boolean               gameFreeState            = null;
        /**
         * Guards the one-time billing-start notice for 30 to 60 minutes of balance. It is also set
         * when the free time ends or when the balance exceeds an hour, so that notice is skipped
         * in those cases.
         */
        public boolean               paidWarned               = false;
        /**
         * Keeps the free-period notice to one per free period. handleGameFree clears it when the
         * free period ends.
         */
        public boolean               limitTipShown            = false;
        /**
         * Set once the delayed limit message has been queued, so it is queued at most once per
         * handler.
         */
        public boolean               limitWarned              = false;
        /**
         * One-shot guard for the notice shown when playable balance is between 5 and 15 minutes.
         */
        public boolean               lowCoinHintShown         = false;
        /**
         * One-shot guard for the notice shown when playable balance is between 15 and 30 minutes.
         */
        public boolean               lowCoinWarned            = false;
        /**
         * Set when the remaining-free-minutes notice has been shown to a PC VIP. Being set is what
         * later allows the "free time exhausted, billing starts" notice.
         */
        public boolean               lowFreeWarned            = false;
        /**
         * Wall-clock milliseconds of the last low-balance notice. It throttles those notices to
         * one per 60,000 ms, and it starts at 0 so the first notice always passes.
         */
        public long                  lastWarnTime             = 0;
        @Nullable
        public PcRechargeResponse    recharge                 = null;
        @Nullable
        public TrialGameRemainResp   trialRemain              = null;
        @Nullable
        public UserInfoResponse      userInfo                 = null;
        /**
         * handleFreeTimeUpdate only ever sets this to true, while handleUserInfo overwrites it
         * with isVip() on each call.
         */
        public boolean               pcVip                    = false;

        public PaymentBallState() {
        }

        /**
         * Gives the static helpers access to the owning handler's session and container.
         */
        private PaymentBallHandler         outer() {
            return PaymentBallHandler.this;
        }

        /**
         * The list is raw, so each element is cast to PcRechargeResponse. Example: a first entry
         * with firstRecharge true gives noFreeTime false and stores that entry. An empty list sets
         * noFreeTime true and leaves any previously stored recharge in place.
         */
        public static void applyRechargeList(PaymentBallState paymentBallState, List recharge) {
            if (recharge.isEmpty()) {
                paymentBallState.noFreeTime = true;
            } else {
                paymentBallState.noFreeTime = !((PcRechargeResponse) recharge.get(0)).firstRecharge;
                paymentBallState.recharge = (PcRechargeResponse) recharge.get(0);
            }
        }

        /**
         * Runs only for cloud-mobile sessions. The user's cloud-mobile type is tested in a fixed
         * order: experience, VIP, expired VIP, then any tips type containing "exp". The first
         * match picks one dialog. If none matches, the method returns before the tips request, so
         * the endpoint is contacted only after a dialog has been shown.
         */
        public static void showMobileVipTips(PaymentBallState paymentBallState, UserInfoResponse userInfoResponse) {
            GameRuntime runtime = paymentBallState.outer().session;
            if (runtime == null || runtime.getRequest() == null || !paymentBallState.outer().session.getRequest().isCloudMobile()) {
                return;
            }
            if (userInfoResponse.isCloudMobileTypeExp()) {
                QuitDialog.QuitParams quitParams = new QuitDialog.QuitParams("温馨提示", null);
                // The end time arrives in seconds and is multiplied by 1000L, so the Date gets
                // milliseconds. The formatted date is then placed into the highlighted message.
                quitParams.message = ExtFunctionsKt.highlightAll(String.format("已获赠体验版云手机，体验有效期至%s\n云手机下载安装游戏不占用本地容量\n使用云手机需消耗您的每日免费手游时长\n示例平台只提供技术服务和服务器资源\n成为会员可享更高容量，更高画质的云手机，云手机在会员期间保持有效\n示例平台只提供技术服务和服务器资源", new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(userInfoResponse.getMobileVipEndTime() * 1000L))), "不占用本地容量");
                quitParams.sureText = "好的";
                // The confirm button here only closes the dialog. Unlike the expired-VIP and "exp"
                // variants below, this variant has no follow-up navigation.
                quitParams.sureListener = IdleClickListener.INSTANCE;
                quitParams.show();
            } else if (userInfoResponse.isCloudMobileTypeVip()) {
                QuitDialog.QuitParams quitParams2 = new QuitDialog.QuitParams("温馨提示", null);
                quitParams2.message = ExtFunctionsKt.highlightAll("已获得会员版云手机并分配专属硬盘\n会员版云手机在会员有效期间保持有效\n会员过期后不续费将回收云手机\n云手机下载安装游戏不占用本地容量\n示例平台只提供技术服务和服务器资源", "会员有效期间", "不占用本地容量");
                quitParams2.sureText = "好的";
                quitParams2.sureListener = NoopClickListener.INSTANCE;
                quitParams2.show();
            } else if (userInfoResponse.isCloudMobileTypeExpiredVip()) {
                // Recycle date = VIP end plus vipCloudMobileRecycleDays whole days. Example: 7
                // days adds 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The long literals keep this
                // product from overflowing int arithmetic.
                long mobileVipEndTime = userInfoResponse.getMobileVipEndTime() * 1000L;
                String format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(userInfoResponse.vipCloudMobileRecycleDays * 24L * 60L * 60L * 1000L + mobileVipEndTime));
                QuitDialog.QuitParams quitParams3 = new QuitDialog.QuitParams("温馨提示", null);
                quitParams3.message = ExtFunctionsKt.highlightAll(String.format("您的会员已过期，%s，系统将回收云手机\n续费可继续保留会员版云手机", format), format);
                quitParams3.sureText = "保留云手机";
                quitParams3.cancelText = "取消";
                // Confirming posts a ClientInfo for the "mobile_vipkeep" page. Cancel has no
                // listener.
                quitParams3.sureListener = PaymentBallState::onVipKeepClick;
                quitParams3.cancelListener = null;
                quitParams3.show();
            } else if (userInfoResponse.cloudMobileTipsType.contains("exp")) {
                // Here the date comes from cloudMobileRecycleTime, which is in seconds, instead of
                // the VIP end time.
                String format2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(userInfoResponse.cloudMobileRecycleTime * 1000L));
                QuitDialog.QuitParams quitParams4 = new QuitDialog.QuitParams("温馨提示", null);
                quitParams4.message = ExtFunctionsKt.highlightAll(String.format("体验版云手机有效期至%s\n有效期后将回收体验版云手机\n成为会员可享会员版云手机，更高容量，更高画质", format2), format2);
                quitParams4.sureText = "获取会员版云手机";
                quitParams4.cancelText = "取消";
                quitParams4.sureListener = PaymentBallState::onMobileFreeGetClick;
                quitParams4.cancelListener = null;
                quitParams4.show();
            } else {
                return;
            }
            PaymentBallHandler handler = paymentBallState.outer();
            // Sends the tips type shown in the dialog to the cloud_mobile_tips endpoint. The call
            // assumes the session and request checked at the top are still set.
            PaymentBallHandler.requestMobileTips(handler, handler.session.getRequest(), userInfoResponse.cloudMobileTipsType);
        }

        /**
         * Link handler for the payment dialog text. An empty URL is logged but opens nothing.
         * Otherwise the URL opens in the full-screen web view route, using the container's
         * context, so the container must not be null here.
         */
        public void   openExceedUrl(View view, String url) {
            NcgLog.infoTagged("PaymentBallHandler", "click showExceed text url " + url);
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/libgaming/WebViewFullScreenActivity").withString("URL", url).navigation(outer().container.getContext());
            }
        }

        /**
         * Appends the fixed suffix to the server's limit text. handleGameFree posts it 3 seconds
         * after the game is found not to be free.
         */
        public static void showLimitMessage(String text) {
            EventBus eventBus = EventBuses.global;
            ((EventBusImpl) eventBus).post(new TopNotifier.TopNotice(UrlBuilder.concat(text, "，时长用完后无法进入该游戏"), 3000));
        }

        /**
         * Confirm handler of the expired-VIP mobile dialog. It opens the "mobile_vipkeep" client
         * page through the bus.
         */
        public static void onVipKeepClick(View v) {
            EventBus eventBus = EventBuses.global;
            ((EventBusImpl) eventBus).post(new ClientInfo("mobile_vipkeep", true, true));
        }

        public static void onMobileFreeGetClick(View v) {
            EventBus eventBus = EventBuses.global;
            ((EventBusImpl) eventBus).post(new ClientInfo("mobile_freeget", true, true));
        }

        /**
         * Confirm handler of the cloud-PC expiry dialog. It opens the cloud PC tab page and
         * reports "expire_apk_inner_pay".
         */
        public static void onCloudPcExpireClick(View v) {
            EventBus eventBus = EventBuses.global;
            ((EventBusImpl) eventBus).post(new ClientInfo("expire_apk_inner&tab=cloudpc", false, true));
            ((ReporterImpl) EnhanceManager.getCallback()).reportAction("expire_apk_inner_pay");
        }

        /**
         * Walks the container's context to its Activity. It does nothing when there is no
         * container or Activity, or when the Activity is already finishing, so repeated calls
         * finish it at most once.
         */
        public void   finishActivity() {
            if (outer().container != null) {
                Activity a = ExtFunctionsKt.findActivity(outer().container.getContext());
                if (a == null || a.isFinishing()) {
                    return;
                }
                a.finish();
            }
        }

        // Returns the delay until the next check while the game is free, or -1 otherwise.
        public int handleGameFree(@NonNull UserInfoResponse userInfoResponse) {
            final long millisLeft;
            // Free period. On the first check (gameFreeState null) or a change from not-free
            // (FALSE), one notice is shown with the end time. The text comes from the first
            // available of these: trialRemain's limit message, its daily message, or a default
            // that differs between the two cases. limitTipShown stops repeats while the game stays
            // free.
            if (userInfoResponse.isGameFree()) {
                if (this.gameFreeState == null) {
                    if (!this.limitTipShown) {
                        this.limitTipShown = true;
                        String format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA).format(new Date(userInfoResponse.getGameFreeEndTime() * 1000L));
                        TrialGameRemainResp trialGameRemainResp = this.trialRemain;
                        if (trialGameRemainResp == null) {
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏限免有效期截止至", format), 3000));
                        } else if (trialGameRemainResp.isLimit()) {
                            String str = this.trialRemain.getLimitMessage();
                            if (TextUtils.isEmpty(str)) {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏限免有效期截止至", format), 3000));
                            } else {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat(str, "，时长用完后无法进入该游戏"), 3000));
                            }
                        } else if (this.trialRemain.isDaily()) {
                            String str2 = this.trialRemain.getDailyMessage();
                            if (TextUtils.isEmpty(str2)) {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏限免有效期截止至", format), 3000));
                            } else {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice("限免至" + format + "，" + str2, 3000));
                            }
                        } else {
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏限免有效期截止至", format), 3000));
                        }
                    }
                } else if (!this.gameFreeState) {
                    if (!this.limitTipShown) {
                        this.limitTipShown = true;
                        String format2 = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA).format(new Date(userInfoResponse.getGameFreeEndTime() * 1000L));
                        TrialGameRemainResp trialGameRemainResp2 = this.trialRemain;
                        if (trialGameRemainResp2 == null) {
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏开始限免，有效期截止至", format2), 3000));
                        } else if (trialGameRemainResp2.isLimit()) {
                            String str3 = this.trialRemain.getLimitMessage();
                            if (TextUtils.isEmpty(str3)) {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏开始限免，有效期截止至", format2), 3000));
                            } else {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat(str3, "，时长用完后无法进入该游戏"), 3000));
                            }
                        } else if (this.trialRemain.isDaily()) {
                            String str4 = this.trialRemain.getDailyMessage();
                            if (TextUtils.isEmpty(str4)) {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏限免有效期截止至", format2), 3000));
                            } else {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice("限免至" + format2 + "，" + str4, 3000));
                            }
                        } else {
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(UrlBuilder.concat("该游戏开始限免，有效期截止至", format2), 3000));
                        }
                    }
                }
                // Clamps the next check to the remaining free time. Example: 1,500 s gives
                // 1,500,000 ms, which exceeds 600,000, so the result is 600000. 90 s gives 60000.
                // 45 s gives 45000.
                millisLeft = userInfoResponse.getGameFreeSecondLeft() * 1000L;
                this.gameFreeState = Boolean.TRUE;
                if (millisLeft > 600000L) {
                    return 600000;
                }
                if (millisLeft > 60000L) {
                    return 60000;
                }
                return (int) millisLeft;
            }
            Boolean bool = this.gameFreeState;
            // Change from free to not free. One end notice is shown, the tip guard is re-armed for
            // the next free period, and 3000 is returned. Both callers treat 3000 like any
            // non-negative result and use it as the next delay.
            if (bool != null && bool.booleanValue()) {
                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(EnhanceManager.getContext().getString(R.string.common_game_free_end_tip), 3000));
                this.limitTipShown = false;
                this.gameFreeState = Boolean.FALSE;
                return 3000;
            }
            // Not free, and nothing has changed. The state is recorded as FALSE so a later free
            // period gets the "free has started" wording.
            this.gameFreeState = Boolean.FALSE;
            TrialGameRemainResp trialGameRemainResp3 = this.trialRemain;
            // A limited game with a limit message gets one delayed message per handler. The
            // runnable is kept in limitMessageTask so release() can remove it. When there is no
            // container, limitWarned is still set and nothing is posted.
            if (trialGameRemainResp3 != null && trialGameRemainResp3.isLimit() && !this.limitWarned) {
                String str5 = this.trialRemain.getLimitMessage();
                if (!TextUtils.isEmpty(str5)) {
                    this.limitWarned = true;
                    if (PaymentBallHandler.this.container != null) {
                        PaymentBallHandler.this.limitMessageTask = () -> showLimitMessage(str5);
                        PaymentBallHandler.this.container.postDelayed(PaymentBallHandler.this.limitMessageTask, 3000L);
                    }
                }
            }

            // -1 tells the callers to carry on with their own time checks.
            return -1;
        }

        /**
         * Opens the PC payment page with a key chosen by pcVip, then reports which of three
         * purchase variants was clicked. game_code is added only when the session has a request.
         */
        public void onPcBuyClick(View v) {
            EventBus eventBus = EventBuses.global;
            ((EventBusImpl) eventBus).post(new ClientInfo(this.pcVip ? "ddl_pc" : "free_pc", false, true));
            HashMap hashMap = new HashMap();
            if (outer().session != null && outer().session.getRequest() != null) {
                hashMap.put("game_code", outer().session.getRequest().gameCode);
            }
            if (this.pcVip) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("PCingame_paid_gobuy", hashMap);
            } else if (this.noFreeTime) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("PCingame_nofreetime_gobuy", hashMap);
            } else {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("PCingame_firstbuy_gobuy", hashMap);
            }
        }

        /**
         * If the mini config does not support time, a download event is posted. That event's
         * callback stops the runtime and then finishes the activity, and meanwhile the session is
         * put idle. Otherwise the protocol screen is shown. Accepting it refreshes, and declining
         * stops the runtime and finishes the activity.
         */
        public final void obtainMoreTime() {
            if (!MiniConfig.INSTANCE.isSupportTimeEnabled()) {
                ((EventBusImpl) EventBuses.global).post(new MiniDownloadView.MiniDownloadEvent(true, () -> {
                    if (PaymentBallHandler.this.session != null) {
                        PaymentBallHandler.this.session.stopRuntime(() -> {
                            if (PaymentBallHandler.this.container != null) {
                                ExtFunctionsKt.finishActivity(PaymentBallHandler.this.container);
                            }
                        });
                    }
                    return Unit.INSTANCE;
                }));
                if (PaymentBallHandler.this.session != null) {
                    PaymentBallHandler.this.session.onIdle();
                    return;
                }
                return;
            }
            // Needs an Activity host for the protocol screen. Without one nothing happens, and the
            // session keeps running.
            Activity findActivity = ExtFunctionsKt.findActivity(PaymentBallHandler.this.container);
            if (findActivity == null) {
                return;
            }
            ProtocolService protocolService = ServiceLocator.get(ProtocolService.class);
            PaymentBallHandler handler = PaymentBallHandler.this;
            protocolService.showProtocol(findActivity, null, () -> handler.refresh(), () -> {
                if (PaymentBallHandler.this.session != null) {
                    PaymentBallHandler.this.session.stopRuntime(() -> {
                        if (PaymentBallHandler.this.container != null) {
                            ExtFunctionsKt.finishActivity(PaymentBallHandler.this.container);
                        }
                    });
                }
            });
        }

        // Returns the delay in ms until the next check, or -1 to stop checking.
        public static int handleFreeTimeUpdate(PaymentBallState paymentBallState, UserInfoResponse userInfoResponse) {
            // The VIP status is compared with the previously cached user info before the cache is
            // overwritten. The response is re-posted on the bus only when that status changed,
            // unlike handleUserInfo, which posts on every call.
            boolean sameVipStatus = UserInfoResponse.sameVipStatus(paymentBallState.userInfo, userInfoResponse);
            paymentBallState.outer().state.userInfo = userInfoResponse;
            if (!sameVipStatus) {
                ((EventBusImpl) EventBuses.global).post(userInfoResponse);
            }
            // The game-free path takes precedence. Any non-negative delay from it hides the ball
            // and is returned unchanged.
            int delay = paymentBallState.handleGameFree(userInfoResponse);
            if (delay >= 0) {
                PaymentBallHandler.hideNotifyView(paymentBallState.outer());
            } else {
                if (userInfoResponse.isPcVip()) {
                    paymentBallState.pcVip = true;
                }
                int freeTimeLeft = userInfoResponse.getFreeTimeLeft();
                // Rounds the seconds left up to whole minutes. Example: 61 s gives 61 / 60 =
                // 1.017, which becomes 2. 0 s gives 0.
                int ceil = (int) Math.ceil(freeTimeLeft / 60.0f);
                if (paymentBallState.pcVip) {
                    // A PC VIP who still has free minutes is warned once. The next check comes in
                    // 60 s, or sooner if less time is left. Example: 45 s left gives 45000.
                    if (ceil > 0 && !paymentBallState.outer().tipShown) {
                        if (!paymentBallState.lowFreeWarned) {
                            paymentBallState.lowFreeWarned = true;
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(String.format("您免费时长剩余%s分钟，免费时长使用完毕后再计费", Integer.valueOf(ceil)), 3000));
                        }
                        PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                        if (freeTimeLeft > 60) {
                            return 60000;
                        }
                        return freeTimeLeft * 1000;
                    }
                    PaymentBallHandler handler = paymentBallState.outer();
                    // Free time has just reached zero after a warning. Both end and paid guards
                    // are set so the balance notices below stay quiet, billing start is announced
                    // once, and the next check is in one minute.
                    if (ceil == 0 && !handler.tipShown && paymentBallState.lowFreeWarned) {
                        paymentBallState.lowFreeWarned = false;
                        paymentBallState.endWarned = true;
                        paymentBallState.paidWarned = true;
                        PaymentBallHandler.hideNotifyView(handler);
                        ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice("免费时长耗尽，计费开始", 3000));
                        return 60000;
                    }
                    // Both figures come from coins divided by the per-minute rate, and a rate of 0
                    // or less makes both 0. Example: 50 coins at 10 per minute gives playMinutes =
                    // ceil(5) = 5 and playSeconds = 50 × 60 / 10 = 300.
                    int playMinutes = paymentBallState.getCoinsPerMinute() <= 0.0d ? 0 : (int) Math.ceil(userInfoResponse.coins / paymentBallState.getCoinsPerMinute());
                    int playSeconds = paymentBallState.getCoinsPerMinute() <= 0.0d ? 0 : (int) (userInfoResponse.coins * 60L / paymentBallState.getCoinsPerMinute());
                    // No playable time is left. The no-time dialog is opened with z true, so the
                    // runtime is stopped before it appears. User info is re-fetched, and polling
                    // ends.
                    if (playSeconds <= 0) {
                        PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                        paymentBallState.showNoTimeDialog(true);
                        ServiceLocator.get(AccountService.class).fetchUserInfo(null, null);
                        return -1;
                    }
                    // Up to 5 minutes of balance. The ball shows the minutes, and the notice is
                    // throttled to one per 60 s. Example: 300 s gives a next check in 60000 ms,
                    // and 40 s gives 40000.
                    if (playSeconds <= 300) {
                        PaymentBallHandler.showPaymentBall(paymentBallState.outer(), playMinutes);
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - paymentBallState.lastWarnTime > 60000L) {
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(String.format("您当前余额可游玩时长不足%s分钟，点击屏幕右侧按钮及时充值", Integer.valueOf(playMinutes)), 3000));
                            paymentBallState.lastWarnTime = currentTimeMillis;
                        }
                        if (playSeconds <= 60) {
                            return playSeconds * 1000;
                        }
                        return 60000;
                    }
                    // 5 to 15 minutes of balance. The ball is hidden, a one-time hint is shown,
                    // and the balance is checked every minute.
                    if (playSeconds <= 900) {
                        PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                        if (paymentBallState.lowCoinHintShown) {
                            return 60000;
                        }
                        paymentBallState.lowCoinHintShown = true;
                        ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice("您当前余额不足15分钟，【悬浮球】中可进行充值", 3000));
                        return 60000;
                    }
                    // More than 30 minutes of balance, with checks every 5 minutes. From 30 to 60
                    // minutes, a one-time billing notice states the minutes. Above 60 minutes,
                    // paidWarned is set so that notice is skipped, and a one-time
                    // balance-sufficient notice is shown.
                    if (playSeconds > 1800) {
                        if (playSeconds <= 3600) {
                            PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                            if (paymentBallState.paidWarned) {
                                return 300000;
                            }
                            paymentBallState.paidWarned = true;
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(String.format("计费开始，您当前余额还可游玩%s分钟，【悬浮球】中可进行充值", Integer.valueOf(playMinutes)), 3000));
                        } else {
                            PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                            paymentBallState.paidWarned = true;
                            if (paymentBallState.endWarned) {
                                return 300000;
                            }
                            paymentBallState.endWarned = true;
                            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice("计费开始，您的余额充足，请放心畅玩", 3000));
                        }
                        return 300000;
                    }
                    // 15 to 30 minutes of balance. After a one-time notice, this case falls
                    // through to the default 180000 delay.
                    PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                    if (!paymentBallState.lowCoinWarned) {
                        paymentBallState.lowCoinWarned = true;
                        ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice("您当前余额不足30分钟，【悬浮球】中可进行充值", 3000));
                    }
                } else {
                    // Non-VIP PC user. The remaining trial-area minutes are announced once per
                    // bind, even when the value is 0.
                    if (!paymentBallState.endWarned) {
                        paymentBallState.endWarned = true;
                        ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(String.format("您的体验区剩余时长：%s分钟，【悬浮球】中充值云币前往付费区", Integer.valueOf(ceil)), 3000));
                    }
                    // Free time is used up. The no-time dialog is opened with z false, so the
                    // runtime keeps running until the user quits, and polling ends.
                    if (freeTimeLeft <= 0) {
                        PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                        paymentBallState.showNoTimeDialog(false);
                        return -1;
                    }
                    if (freeTimeLeft <= 300) {
                        // The first-recharge offer needs a recharge entry and cached user info,
                        // and noFreeTime must be false. Otherwise the standard ball is shown.
                        if (!paymentBallState.noFreeTime && paymentBallState.recharge != null && paymentBallState.userInfo != null) {
                            PaymentBallHandler handler = paymentBallState.outer();
                            // The offer layout is inflated into the container only while no ball
                            // view exists. Because both layouts fill the same notifyView field,
                            // whichever layout is inflated first is reused for the handler's
                            // lifetime.
                            if (handler.notifyView == null && handler.container != null) {
                                // inflate with a root attaches the layout to the container and
                                // returns the container, so the lookups below search the whole
                                // container.
                                View root = LayoutInflater.from(handler.container.getContext()).inflate(R.layout.gaming_view_notify_payment_first_order, handler.container);
                                handler.notifyView = root.findViewById(R.id.gaming_view_notify_payment_fob_layout);
                                handler.notifyIcon = (ImageView) root.findViewById(R.id.gaming_view_notify_payment_fob_icon);
                                handler.notifyLeftText = (TextView) root.findViewById(R.id.gaming_view_notify_payment_fob_left);
                                handler.fobButton = (ImageView) root.findViewById(R.id.gaming_view_notify_payment_fob_button);
                                handler.fobButton.setOnClickListener(PaymentBallHandler::onFobClick);
                                handler.notifyView.setOnClickListener(new ExpandToggleListener(handler));
                                handler.reportTimeBehavior();
                            }
                            if (handler.notifyView != null) {
                                handler.notifyView.setVisibility(View.VISIBLE);
                                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("PC_low5min_show", null);
                            }
                            // The minutes text is refreshed on every pass, even when the view
                            // already existed.
                            if (handler.notifyLeftText != null) {
                                handler.notifyLeftText.setText(EnhanceManager.getContext().getString(R.string.gaming_payment_ball_minute, Integer.valueOf(ceil)));
                            }
                        } else {
                            PaymentBallHandler.showPaymentBall(paymentBallState.outer(), ceil);
                        }
                        long currentTimeMillis2 = System.currentTimeMillis();
                        if (currentTimeMillis2 - paymentBallState.lastWarnTime > 60000L) {
                            // Without the first-recharge data, the plain low-balance notice is
                            // used. Otherwise the notice quotes the offer price and the hours it
                            // buys.
                            if (paymentBallState.noFreeTime || paymentBallState.recharge == null || paymentBallState.userInfo == null) {
                                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(String.format("您当前余额可游玩时长不足%s分钟，点击屏幕右侧按钮及时充值", Integer.valueOf(ceil)), 3000));
                            } else {
                                EventBus eventBus = EventBuses.global;
                                Object[] objArr = new Object[3];
                                objArr[0] = Integer.valueOf(ceil);
                                PcRechargeResponse pcRechargeResponse = paymentBallState.recharge;
                                objArr[1] = pcRechargeResponse.price;
                                double coinsPerMinute = paymentBallState.getCoinsPerMinute();
                                double divisor = coinsPerMinute <= 0.0d ? 1.0d : coinsPerMinute;
                                // Hours = (coins + bonus) / rate / 60, and a rate of 0 or less is
                                // treated as 1. Example: 600 + 60 coins at 10 per minute gives 66
                                // minutes, shown as "1.1".
                                objArr[2] = new DecimalFormat("####0.0").format((pcRechargeResponse.coins + pcRechargeResponse.bonusCoins) / divisor / 60.0d);
                                ((EventBusImpl) eventBus).post(new TopNotifier.TopNotice(String.format("您的游戏时长不足%s分钟，现在充值可享%s元畅玩%s小时！", objArr), 3000));
                            }
                            paymentBallState.lastWarnTime = currentTimeMillis2;
                        }
                        if (freeTimeLeft > 60) {
                            return 60000;
                        }
                        return freeTimeLeft * 1000;
                    }
                    // More than 5 minutes of free time left. The ball is hidden. Up to 15 minutes
                    // the check runs every minute; beyond that it falls through to the default
                    // delay.
                    PaymentBallHandler.hideNotifyView(paymentBallState.outer());
                    if (freeTimeLeft <= 900) {
                        return 60000;
                    }
                }
                // Default poll interval of 3 minutes for every branch that did not return earlier.
                delay = 180000;
            }
            return delay;
        }

        /**
         * Mobile counterpart of handleFreeTimeUpdate. It always re-posts and caches the response,
         * lets handleGameFree take precedence, and then reads the entitlements.
         */
        public int  handleUserInfo(@NonNull UserInfoResponse userInfoResponse) {
            ((EventBusImpl) EventBuses.global).post(userInfoResponse);
            PaymentBallHandler.this.state.userInfo = userInfoResponse;
            int handleGameFree = handleGameFree(userInfoResponse);
            if (handleGameFree >= 0) {
                return handleGameFree;
            }
            boolean isVip = userInfoResponse.isVip();
            this.pcVip = userInfoResponse.isVip();
            boolean isFree = userInfoResponse.isFree();
            boolean isAwards = userInfoResponse.isAwards();
            boolean isMiniVip = userInfoResponse.isMiniVip();
            // Only the first entitlement that holds, checked in the order VIP, free, awards, mini
            // VIP, decides the delay. Up to 60 s left gives the exact milliseconds, up to 300 s
            // gives 60000, and anything more gives 180000. Example: 45 gives 45000, 200 gives
            // 60000, and 1000 gives 180000.
            if (isVip || isMiniVip || isFree || isAwards) {
                if (isVip) {
                    long mobileVipTime = userInfoResponse.getMobileVipTime();
                    // Caps the long at Integer.MAX_VALUE before any narrowing to int.
                    if (mobileVipTime > 2147483647L) {
                        mobileVipTime = 2147483647L;
                    }
                    if (mobileVipTime <= 60) {
                        return ((int) mobileVipTime) * 1000;
                    }
                    if (mobileVipTime <= 300) {
                        return 60000;
                    }
                } else if (isFree) {
                    long mobileFreeTime = userInfoResponse.getMobileFreeTime();
                    if (mobileFreeTime > 2147483647L) {
                        mobileFreeTime = 2147483647;
                    }
                    if (mobileFreeTime <= 60) {
                        return ((int) mobileFreeTime) * 1000;
                    }
                    if (mobileFreeTime <= 300) {
                        return 60000;
                    }
                } else if (isAwards) {
                    int freeTimeLeft = userInfoResponse.free_time_left;
                    if (freeTimeLeft <= 60) {
                        return freeTimeLeft * 1000;
                    }
                    if (freeTimeLeft <= 300) {
                        return 60000;
                    }
                } else if (isMiniVip) {
                    // Mini-VIP time is multiplied as a long before the cast, unlike the awards
                    // branch, which multiplies an int.
                    long payTime = userInfoResponse.m_pay_time;
                    if (payTime <= 60) {
                        return (int) (payTime * 1000L);
                    }
                    if (payTime <= 300) {
                        return 60000;
                    }
                }
                return 180000;
            } else {
                // No entitlement at all. The dialog cannot be dismissed, and it offers either
                // obtaining more time or cancelling, which stops the runtime and then finishes the
                // activity. Polling ends here.
                QuitDialog.QuitParams quitParams = new QuitDialog.QuitParams();
                quitParams.title = EnhanceManager.getContext().getString(R.string.gaming_continue_game_no_time);
                quitParams.setSure(R.string.gaming_obtain_more_time, view -> obtainMoreTime());
                quitParams.setCancel(R.string.common_cancel, view -> {
                    if (PaymentBallHandler.this.session != null) {
                        PaymentBallHandler.this.session.stopRuntime(this::finishActivity);
                    }
                });
                quitParams.cancelable = false;
                quitParams.exclusive = true;
                quitParams.show();
                return -1;
            }
        }

        /**
         * z true means the runtime is stopped before the dialog shows (see showPaymentDialog).
         * That is why the quit button stops the runtime only when z is false, before finishing the
         * activity in both cases.
         */
        public final void   showNoTimeDialog(boolean z) {
            View.OnClickListener buyListener = this::onPcBuyClick;
            View.OnClickListener quitListener = view -> {
                if (!z) {
                    if (PaymentBallHandler.this.session != null) {
                        PaymentBallHandler.this.session.stopRuntime(EmptyRunnable.INSTANCE);
                    }
                }
                if (PaymentBallHandler.this.container != null && (PaymentBallHandler.this.container.getContext() instanceof Activity)) {
                    ((Activity) PaymentBallHandler.this.container.getContext()).finish();
                }
            };
            // No dialog is possible without a container and its Activity, so nothing is requested
            // either.
            if (PaymentBallHandler.this.container == null) {
                return;
            }
            Activity q = ExtFunctionsKt.findActivity(PaymentBallHandler.this.container.getContext());
            if (q == null) {
                return;
            }
            // Fetches a coupon tip for the game type and shows the dialog whatever the outcome. An
            // error or unparsable body gives an empty tip.
            SimpleHttp.GetRequest request = new SimpleHttp.GetRequest<SimpleHttp.Response>(RuntimeEnv.buildUrl("/api/v2/coupon_corner_mark?game_type=%s", PaymentBallHandler.this.isPcGame() ? "pc" : "mobile")) {
                {
                    errorCallback = (code, msg) -> {
                        showPaymentDialog(PaymentBallState.this, q, buyListener, quitListener, z, "");
                    };
                    rawListener = (str) -> {
                        // Parsing and showing the dialog are moved to the main thread because the
                        // dialog touches views.
                        CGApp.getMainHandler().post(() -> {
                            try {
                                JSONObject o = new JSONObject(str);
                                String tip = o.optString("tip");
                                // The isNull check is needed because org.json's optString turns a
                                // JSON null into the text "null". This keeps that text out of the
                                // dialog.
                                String text = o.isNull("tip") ? "" : tip;
                                showPaymentDialog(PaymentBallState.this, q, buyListener, quitListener, z, text);
                            } catch (JSONException e) {
                                showPaymentDialog(PaymentBallState.this, q, buyListener, quitListener, z, "");
                            }
                        });
                    };
                }
            };
            SimpleHttp.instance.runOnPool(request);
        }

        /**
         * Runs only for cloud-PC sessions. The user's cloud-PC type is tested in the order new,
         * about to expire, recreated. No dialog and no tips request happen for any other type.
         */
        public static void showCloudPcTips(final PaymentBallState paymentBallState, final UserInfoResponse userInfo) {
            QuitDialog.QuitParams dialogParams;
            View.OnClickListener okClickListener;

            GameRuntime runtime = paymentBallState.outer().session;
            if (runtime == null || runtime.getRequest() == null || !paymentBallState.outer().session.getRequest().isCloudPc()) {
                return;
            }

            // New cloud PC. A one-button dialog shows the data-disk quota and the end of the free
            // period, with the quota (as "NG"), the date and the fixed lines highlighted.
            boolean isNewCloudPc = userInfo.isCloudPcTypeNew();
            if (isNewCloudPc) {
                String expireTime = new SimpleDateFormat(
                        "yyyy年MM月dd日", Locale.CHINA
                ).format(new Date(1000L * userInfo.getCloudPcExpireTime()));

                dialogParams = new QuitDialog.QuitParams("欢迎使用云电脑", null);
                dialogParams.message = ExtFunctionsKt.highlightAll(String.format(
                        "(1)已获赠专属云电脑并分配独立%sG数据盘，您可随意使用，免费体验期于%s截止" + "\n" +
                                "(2)过期后如不延长云电脑有效期，系统将清空数据盘并回收云电脑" + "\n" +
                                "(3)以上为当前规则，后续将可能有调整，敬请留意" + "\n" +
                                "示例平台只提供技术服务和服务器资源" + "\n" +
                                "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘",
                        Integer.valueOf(userInfo.getPCDataQuotaGB()), expireTime
                ), "专属云电脑", userInfo.getPCDataQuotaGB()+"G", expireTime,
                        "示例平台只提供技术服务和服务器资源",
                        "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘");
                okClickListener = NoOpClickListener.INSTANCE;
            } else {
                // About to expire. This variant builds its own two-button dialog, so it shows,
                // sends the tips request and reports "expire_apk_inner", then returns early
                // instead of using the shared tail.
                boolean hasExpired = userInfo.isCloudPcTypeToExpired();
                if (hasExpired) {
                    String recycleTime = new SimpleDateFormat(
                            "yyyy年MM月dd日", Locale.CHINA
                    ).format(new Date(1000L * userInfo.getCloudPcExpireTime()));

                    dialogParams = new QuitDialog.QuitParams("数据盘即将过期", null);
                    dialogParams.message = ExtFunctionsKt.highlightAll(String.format(
                            "(1)您的云电脑将于%s过期" + "\n" +
                                    "(2)截止日期前付费即可延长云电脑内数据保留期限，否则系统将清空数据盘并回收云电脑" + "\n" +
                                    "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘",
                            recycleTime
                    ), recycleTime, "付费", "延长",
                            "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘");
                    dialogParams.cancelText = "暂不考虑";
                    dialogParams.cancelListener = BlankClickListener.INSTANCE;
                    dialogParams.sureText = "前往延期";
                    dialogParams.sureListener = PaymentBallState::onCloudPcExpireClick;
                    dialogParams.show();
                    PaymentBallHandler handler = paymentBallState.outer();
                    PaymentBallHandler.requestPcTips(handler, handler.session.getRequest(), userInfo.getCloudPcType());
                    ((ReporterImpl) EnhanceManager.getCallback()).reportAction("expire_apk_inner");
                    return;
                } else {
                    // Recreated. Three dates are formatted from second-based times: the previous
                    // expiry, the recycle date and the new expiry.
                    boolean hasRecreated = userInfo.isCloudPcTypeRecreated();
                    if (hasRecreated) {
                        String tipTime = new SimpleDateFormat(
                                "yyyy年MM月dd日", Locale.CHINA
                        ).format(new Date(userInfo.getCloudPcLastExpireTime() * 1000L));

                        String recycledTime = new SimpleDateFormat(
                                "yyyy年MM月dd日", Locale.CHINA
                        ).format(new Date(userInfo.getCloudPcRecycledDate() * 1000L));

                        String newExpireTime = new SimpleDateFormat(
                                "yyyy年MM月dd日", Locale.CHINA
                        ).format(new Date(userInfo.getCloudPcExpireTime() * 1000L));

                        dialogParams = new QuitDialog.QuitParams("云电脑已重建", null);
                        dialogParams.message = ExtFunctionsKt.highlightAll(String.format(
                                "(1)由于您先前未及时延长有效期，云电脑已于%s过期，并于%s被回收" + "\n" +
                                        "(2)目前已根据您的续费情况，分配独立%sG数据盘，有效期至%s" + "\n" +
                                        "示例平台只提供技术服务和服务器资源" + "\n" +
                                        "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘",
                                tipTime, recycledTime, Integer.valueOf(userInfo.getPCDataQuotaGB()), newExpireTime
                        ), tipTime, recycledTime, userInfo.getPCDataQuotaGB()+"G", newExpireTime,
                                "示例平台只提供技术服务和服务器资源",
                                "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘");
                        okClickListener = SilentClickListener.INSTANCE;
                    } else {
                        return;
                    }
                }
            }

            // Shared tail for the new and recreated variants: a single confirm button, then the
            // tips request with the current cloud-PC type.
            dialogParams.sureText = "好的";
            dialogParams.sureListener = okClickListener;
            dialogParams.show();
            PaymentBallHandler handler = paymentBallState.outer();
            PaymentBallHandler.requestPcTips(handler, handler.session.getRequest(), userInfo.getCloudPcType());
        }

        /**
         * Title: no-coin text for pcVip, no-time text otherwise. The body comes from the
         * PCgame_free_time setting under one of three keys: paid, free, or first purchase when
         * recharge data exists. The confirm text is the first-charge wording only for a non-VIP
         * who still qualifies.
         */
        public static void showPaymentDialog(final PaymentBallState state, final Activity activity, final View.OnClickListener buyListener, final View.OnClickListener quitListener, boolean z, String str) {
            String str2;
            CommonDialogHelper helper = CommonDialogHelper.instance;
            if (state.pcVip) {
                str2 = EnhanceManager.getContext().getString(R.string.gaming_payment_title_no_coin);
            } else {
                str2 = EnhanceManager.getContext().getString(R.string.gaming_payment_title_no_time);
            }
            String str3 = CustomizeSettingsConfig.INSTANCE.getStringOrDefault("PCgame_free_time", state.pcVip ? "exhausted_in_game_paid" : (state.noFreeTime || state.recharge == null || state.userInfo == null) ? "exhausted_in_game_free" : "exhausted_in_game_first", "");
            ConfirmDialog create = helper.createDialog(activity, str2, str3, (state.pcVip || state.noFreeTime) ? EnhanceManager.getContext().getString(R.string.gaming_payment_sure_charge) : EnhanceManager.getContext().getString(R.string.gaming_payment_sure_charge_first), EnhanceManager.getContext().getString(R.string.gaming_payment_quit_game), buyListener, quitListener, str,
                    (view, url) -> state.openExceedUrl(view, url));
            // The dialog cannot be dismissed by back or by touching outside, so only buy or quit
            // closes it.
            create.setCancelable(false);
            create.setCanceledOnTouchOutside(false);
            HashMap hashMap = new HashMap();
            if (state.outer().session != null && state.outer().session.getRequest() != null) {
                hashMap.put("game_code", state.outer().session.getRequest().gameCode);
            }
            // Reports which of the three variants was shown, with game_code added when a request
            // exists.
            if (state.pcVip) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportBehaviorInternal(ReportLevel.NORMAL, "PCingame_paid_show", hashMap);
            } else if (state.noFreeTime) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportBehaviorInternal(ReportLevel.NORMAL, "PCingame_nofreetime_show", hashMap);
            } else {
                ((ReporterImpl) EnhanceManager.getCallback()).reportBehaviorInternal(ReportLevel.NORMAL, "PCingame_firstbuy_show", hashMap);
            }
            // With z, the dialog is shown only once stopRuntime completes. If the session is null,
            // nothing is shown.
            if (z) {
                GameRuntime stop = state.outer().session;
                if (stop != null) {
                    stop.stopRuntime(() -> create.show());
                }
            } else {
                create.show();
            }

        }

        /**
         * The coin rate comes from the common setting if present, then from cached user info, and
         * finally falls back to 1.0. Callers still guard against a rate of 0 or less, which these
         * sources can supply.
         */
        public double getCoinsPerMinute() {
            CommonSettingResponse commonSetting = this.commonSetting;
            double coinsConsumePerMinute;
            if (commonSetting != null) {
                coinsConsumePerMinute = commonSetting.getCoinsConsumePerMinute();
            } else {
                UserInfoResponse userInfo = this.userInfo;
                coinsConsumePerMinute = userInfo != null ? userInfo.getCoinsPerMinute() : 1.0;
            }
            return coinsConsumePerMinute;
        }
    }

    /**
     * Static wrapper around fetchRecharge, with the runnable run once the common setting has been
     * stored.
     */
    public static void fetchRechargeFor(PaymentBallHandler handler, Runnable setting) {
        handler.fetchRecharge(setting);
    }

    /**
     * Applies only when the user lacks Blu-ray access but the session asked for "bluray". For PC
     * games it sends the downgrade after 3 s and rewrites the requested quality to "high", so
     * later refreshes skip this. For other games the task is stored but not posted, and the
     * quality is left as it is.
     */
    public static void scheduleQualityDowngrade(PaymentBallHandler _this, UserInfoResponse userInfo) {
        if (_this.session == null || _this.session.getRequest() == null) {
            return;
        }
        if (!userInfo.bluray && "bluray".equals(_this.session.getRequest().quality)) {
            _this.blueRayTask = () -> _this.downgradeQuality();
            if (_this.container != null && _this.isPcGame()) {
                _this.container.postDelayed(_this.blueRayTask, 3000L);
                _this.session.getRequest().quality = "high";
            }
        }
    }

    /**
     * Hides the ball without removing it, so showPaymentBall can make it visible again without
     * inflating.
     */
    public static void hideNotifyView(PaymentBallHandler _this) {
        if (_this.notifyView != null) {
            _this.notifyView.setVisibility(View.GONE);
        }
    }

    /**
     * Click on the first-order offer button. It reports the click and opens the "time_pc_pay"
     * page, with a last flag of false where onPcPayClick passes true.
     */
    public static void onFobClick(View view) {
        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("PC_low5min_click", null);
        ((EventBusImpl) EventBuses.global).post(new ClientInfo("time_pc_pay", false, false));
    }

    /**
     * Inflates the standard ball once, wires the pay button and the expand listener, and sends the
     * time_pc behavior report on that first inflation. Every call then makes the ball visible and
     * updates the minutes text.
     */
    public static void showPaymentBall(PaymentBallHandler _this, int minutes) {
        if (_this.notifyView == null && _this.container != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(_this.container.getContext());
            View root = layoutInflater.inflate(R.layout.gaming_view_notify_payment, _this.container);
            _this.notifyView = root.findViewById(R.id.gaming_view_notify_payment_layout);
            _this.notifyIcon = root.findViewById(R.id.gaming_view_notify_payment_icon);
            _this.notifyLeftText = root.findViewById(R.id.gaming_view_notify_payment_left);
            _this.notifyButton = root.findViewById(R.id.gaming_view_notify_payment_button);
            _this.notifyButton.setOnClickListener(PaymentBallHandler::onPcPayClick);
            _this.notifyView.setOnClickListener(new ExpandListener(_this));
            _this.reportTimeBehavior();
        }
        if (_this.notifyView != null) {
            _this.notifyView.setVisibility(View.VISIBLE);
        }
        TextView leftView;
        if ((leftView = _this.notifyLeftText) != null) {
            leftView.setText(EnhanceManager.getContext().getString(R.string.gaming_payment_ball_minute, minutes));
        }
    }


    /**
     * Set by bind(). Views are inflated into it and every delayed runnable is posted on it, so
     * nothing is scheduled before bind or after the container is gone.
     */
    @Nullable
    public FrameLayout container;
    /**
     * The single state object. The handler methods and the state's own helpers all work on this
     * instance.
     */
    public final PaymentBallState state = new PaymentBallState();
    /**
     * One stable Runnable, so that removeCallbacks in scheduleRefresh cancels the pending refresh
     * and at most one is queued at a time.
     */
    public final Runnable refreshTask = this::refresh;
    @Nullable
    public GameRuntime session = null;

    /**
     * Posted downgrade runnable. It is kept so release() can remove it.
     */
    public Runnable blueRayTask = null;

    /**
     * Daily-free-end runnable. Besides cancellation, its being non-null stops handleTrialRemain
     * from scheduling it again.
     */
    public Runnable freeDayTask = null;

    /**
     * Delayed limit message from handleGameFree, kept for cancellation in release().
     */
    public Runnable limitMessageTask = null;

    /**
     * Ten-minute limit warning. Once it is set, later trial results do not schedule another one.
     */
    public Runnable limitTask = null;

    /**
     * Root of whichever ball layout was inflated first. It stays null until then, so every use
     * checks for null.
     */
    public View                  notifyView;

    public ImageView             notifyIcon;

    public TextView              notifyLeftText;

    /**
     * Only the standard layout sets this, and only the first-order layout sets fobButton.
     */
    public Button                notifyButton;

    public ImageView             fobButton;

    /**
     * Pay button of the standard ball. It opens the "time_pc_pay" page through the bus.
     */
    public static void onPcPayClick(View view) {
        EventBus eventBus = EventBuses.global;
        ((EventBusImpl) eventBus).post(new ClientInfo("time_pc_pay", false, true));
    }

    /**
     * Sends the shown cloud-PC tips type as the last path segment of the cloud_pc_tips endpoint,
     * using QueueRequest with the handler.
     */
    public static void requestPcTips(PaymentBallHandler handler, RuntimeRequest runtimeRequest, String str) {
        StringBuilder builder = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
        String url = UrlBuilder.appendFormat("/api/v2/users/@me/cloud_pc_tips/%s", new Object[]{str}, builder);
        QueueRequest queueRequest = new QueueRequest(handler, url);
        SimpleHttp.instance.runOnPool(queueRequest);
    }

    /**
     * Mobile counterpart, built on the cloud_mobile_tips endpoint and SecondaryQueueRequest.
     */
    public static void requestMobileTips(PaymentBallHandler handler, RuntimeRequest runtimeRequest, String str) {
        StringBuilder builder = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
        String url = UrlBuilder.appendFormat("/api/v2/users/@me/cloud_mobile_tips/%s", new Object[]{str}, builder);
        SecondaryQueueRequest queueRequest = new SecondaryQueueRequest(handler, url);
        SimpleHttp.instance.runOnPool(queueRequest);
    }

    /**
     * When true, the PC VIP branch skips the free-minutes warning and the free-time-exhausted
     * notice.
     */
    public boolean   tipShown = false;

    /**
     * Run by limitTask ten minutes before the limited play time ends.
     */
    public static void showLimitWarning() {
        EventBus eventBus = EventBuses.global;
        ((EventBusImpl) eventBus).post(new TopNotifier.TopNotice("限制时长已不足10分钟，请注意保存游戏进度", 3000));
    }

    /**
     * The container and session must be stored first, because every request callback reads them.
     * Game and recharge data are fetched only with a token. Mobile sessions start polling through
     * fetchRecharge's callback. For PC sessions bind does not call refresh; polling starts when
     * onLoadingStatusChange sees loading hidden. The user_values request is sent even without a
     * token.
     */
    public final void bind(@NonNull FrameLayout container) {
        this.container = container;
        GameRuntime runtime = ExtFunctionsKt.getRuntime(container.getContext());
        session = runtime;
        PaymentBallState paymentState = state;
        paymentState.endWarned = false;
        paymentState.paidWarned = false;
        paymentState.lowCoinWarned = false;
        paymentState.lowCoinHintShown = false;
        paymentState.lowFreeWarned = false;
        // session was just assigned from runtime, so the token check reads the same request.
        if (runtime != null && runtime.getRequest() != null && !TextUtils.isEmpty(session.getRequest().token)) {
            if (isPcGame()) {
                QueueInfoRequest gameInfoRequest = new QueueInfoRequest(this, RuntimeEnv.buildUrl("/api/v2/games/%s", session.getRequest().gameCode));
                SimpleHttp.instance.runOnPool(gameInfoRequest);
            } else {
                fetchRecharge(this::refresh);
            }
        }
        ((EventBusImpl) EventBuses.global).register(this);
        String url = RuntimeEnv.buildUrl("/api/v2/user_values?need_keys=%s", "user_queue_privilege_dict");
        PaymentBallRequest userValuesRequest = new PaymentBallRequest(this, url);
        SimpleHttp.instance.runOnPool(userValuesRequest);
    }

    /**
     * On success the recharge list is applied before the common setting is fetched. On error the
     * list is skipped. Either way the setting is stored and then the callback runs, so the
     * callback always sees the new commonSetting. Without a token, the callback never runs.
     */
    public final void fetchRecharge(Runnable callback) {
        GameRuntime runtime = session;
        if (runtime != null && runtime.getRequest() != null && !TextUtils.isEmpty(session.getRequest().token)) {
            SimpleHttp.GetRequest request = new SimpleHttp.GetRequest<PcRechargeResponse.PcRechargeArrayResponse>(UrlBuilder.join(UrlBuilder.newBuilder(),
                    RuntimeEnv.config.apiUrl, "/api/v2/recharges")) {
                {
                    params.put("recharge_type", "coin");
                    // Both callbacks dereference session, assuming it is still set when the
                    // response arrives.
                    errorCallback = (code, msg) -> PaymentBallHandler.this.session.getKeyState().fetchCommonSetting(PaymentBallHandler.this.session, setting -> applySettingsOnError(callback, setting));
                    successCallback = response -> {
                        PaymentBallState.applyRechargeList(PaymentBallHandler.this.state, response);
                        PaymentBallHandler.this.session.getKeyState().fetchCommonSetting(PaymentBallHandler.this.session, setting -> applySettings(callback, setting));
                    };
                }

                public void applySettingsOnError(Runnable runnable, CommonSettingResponse setting) {
                    PaymentBallHandler.this.state.commonSetting = setting;
                    runnable.run();
                }

                public void applySettings(Runnable runnable, CommonSettingResponse setting) {
                    PaymentBallHandler.this.state.commonSetting = setting;
                    runnable.run();
                }
            };
            SimpleHttp.instance.runOnPool(request);
        }
    }

    /**
     * Shows a fixed notice that last week's PC free time has expired.
     */
    @Subscribe("pc_free_time_last_week_expired")
    public void onPcWeekExpired(ResponsePcWeekExpired expired) {
        EventBus eventBus = EventBuses.global;
        ((EventBusImpl) eventBus).post(new TopNotifier.TopNotice(EnhanceManager.getContext().getString(R.string.gaming_pc_free_time_last_week_expired_text), 3000));
    }

    /**
     * Fire-and-forget POST with action "time_pc". Both outcomes are ignored.
     */
    public final void reportTimeBehavior() {
        GameRuntime runtime = session;
        if (runtime != null && runtime.getRequest() != null && !TextUtils.isEmpty(session.getRequest().token)) {
            SimpleHttp.PostRequest request = new SimpleHttp.PostRequest<SimpleHttp.Response>(UrlBuilder.join(UrlBuilder.newBuilder(), RuntimeEnv.config.apiUrl,
                    "/api/v2/behaviors")) {
                {
                    params.put("action", "time_pc");
                    errorCallback = NoOpHttpErrorListener.INSTANCE;
                    successCallback = NoopResponseHandler.INSTANCE;
                }
            };
            SimpleHttp.instance.runOnPool(request);
        }
    }

    /**
     * Stops when the container is detached or its Activity is finishing, when there is no token,
     * or when the session is not playing the user's own game. In those cases nothing is
     * rescheduled, so polling only resumes through another refresh trigger.
     */
    public final void refresh() {
        if (isDetached()) {
            return;
        }
        GameRuntime runtime = session;
        if (runtime != null && runtime.getRequest() != null && !TextUtils.isEmpty(session.getRequest().token)) {
            if (!session.getRequest().isPlayingMyGame()) {
                return;
            }
            // Not in play right now: hide the ball and look again in ten minutes.
            if (session.getStream() != null && !session.getStream().isOpen()) {
                scheduleRefresh(600000);
                View notifyView = this.notifyView;
                if (notifyView != null) {
                    notifyView.setVisibility(View.GONE);
                }
                return;
            }
            // The user-info and trial requests run in parallel. The order of their responses is
            // not fixed, so a user-info result may be judged against the trialRemain of the
            // previous round.
            SimpleHttp.GetRequest userRequest = new SimpleHttp.GetRequest<UserInfoResponse>(RuntimeEnv.buildUrl(isPcGame() ? "/api/v2/users/@me?gametype=pc" : "/api/v2/users/@me?gametype=mobile")) {
                {
                    // Network failure retries in 3 minutes instead of stopping the poll.
                    errorCallback = (code, msg) -> PaymentBallHandler.this.scheduleRefresh(180000);
                    successCallback = response -> {
                        ((EventBusImpl) EventBuses.global).post(new UserInfoEvent(response));
                        int delay;
                        // Mobile sessions get the cloud-mobile dialogs and handleUserInfo. PC
                        // sessions get the cloud-PC dialogs and handleFreeTimeUpdate. A negative
                        // delay leaves nothing scheduled.
                        if (!PaymentBallHandler.this.session.getRequest().pc) {
                            PaymentBallState.showMobileVipTips(PaymentBallHandler.this.state, response);
                            delay = PaymentBallHandler.this.state.handleUserInfo(response);
                            if (delay >= 0) {
                                PaymentBallHandler.this.scheduleRefresh(delay);
                            }
                        } else {
                            // Cooperation accounts return before any scheduling or quality check,
                            // so polling stops for them.
                            if (response.pc_cooperation) {
                                return;
                            }
                            PaymentBallState.showCloudPcTips(PaymentBallHandler.this.state, response);
                            delay = PaymentBallState.handleFreeTimeUpdate(PaymentBallHandler.this.state, response);
                            if (delay >= 0) {
                                PaymentBallHandler.this.scheduleRefresh(delay);
                            }
                        }
                        // The Blu-ray check runs after each successful refresh that reaches this
                        // line.
                        PaymentBallHandler.scheduleQualityDowngrade(PaymentBallHandler.this, response);
                    };
                }
            };
            SimpleHttp.instance.runOnPool(userRequest);
            SimpleHttp.GetRequest trialRequest = new SimpleHttp.GetRequest<TrialGameRemainResp>(RuntimeEnv.buildUrl("/api/v2/game_time_remain?game_code=%s",
                    session.getRequest().gameCode)) {
                {
                    errorCallback = NoOpHttpFailListener.INSTANCE;
                    successCallback = this::handleTrialRemain;
                }

                public void handleTrialRemain(TrialGameRemainResp remain) {
                    PaymentBallHandler handler = PaymentBallHandler.this;
                    GameRuntime handlerRuntime = handler.session;
                    if (handlerRuntime != null && handlerRuntime.getRequest() != null && remain != null) {
                        Runnable runnable;
                        FrameLayout container;
                        long delay;
                        // Scheduled once per handler. The delay is the limit time minus 600 s.
                        // Example: 1800 s gives (1800 - 600) × 1000 = 1,200,000 ms. A limit of 600
                        // s or less schedules nothing and leaves limitTask null.
                        if (handler.limitTask == null && remain.isLimit() && remain.getLimitTime() != null) {
                            // Warn ten minutes before the limited play time runs out.
                            if (remain.getLimitTime().intValue() > 600) {
                                runnable = PaymentBallHandler::showLimitWarning;
                                handler.limitTask = runnable;
                                container = handler.container;
                                if (container != null) {
                                    delay = (remain.getLimitTime().intValue() - 600) * 1000L;
                                    container.postDelayed(runnable, delay);
                                }
                            }
                        } else if (handler.freeDayTask == null && !remain.isLimit() && remain.isDaily() && remain.getTotalFreeTime() != null
                                && remain.getTotalFreeTime().intValue() > 0) {
                            runnable = () -> handler.showDailyFreeEndTip();
                            handler.freeDayTask = runnable;
                            container = handler.container;
                            if (container != null) {
                                delay = remain.getTotalFreeTime().intValue() * 1000;
                                container.postDelayed(runnable, delay);
                            }
                        }
                    }
                    // Stored even when null, replacing the previous trial result.
                    PaymentBallHandler.this.state.trialRemain = remain;
                }
            };
            SimpleHttp.instance.runOnPool(trialRequest);
        }
    }

    @Subscribe("on_sync_game_info")
    public void onSyncGameInfo(final GameInfoEvent gameInfoEvent) {
        // Requires a session, request and token before fetching the game info for the caller.
        if (this.session == null || this.session.getRequest() == null) {
            return;
        }
        if (TextUtils.isEmpty(this.session.getRequest().token)) {
            return;
        }
        SimpleHttp.GetRequest q = new SimpleHttp.GetRequest<GameInfo>(RuntimeEnv.buildUrl("/api/v2/games/%s", this.session.getRequest().gameCode)) {
            {
                successCallback = new ResultForwarder(gameInfoEvent);
                errorCallback = SilentHttpFailure.INSTANCE;
            }
        };
        SimpleHttp.instance.runOnPool(q);
    }

    @Subscribe("on_sync_trial_remain")
    public void onSyncTrialRemain(final TrialRemainEvent trialRemainEvent) {
        if (this.session == null || this.session.getRequest() == null) {
            return;
        }
        // Answers immediately from the cache, which may be null, and refreshes the cache in the
        // background. This path does not check the token.
        trialRemainEvent.trialRemainCallback.onTrialRemain(this.state.trialRemain);
        SimpleHttp.GetRequest request = new SimpleHttp.GetRequest<TrialGameRemainResp>(RuntimeEnv.buildUrl("/api/v2/game_time_remain?game_code=%s", this.session.getRequest().gameCode)) {
            {
                errorCallback = SilentHttpTimeout.INSTANCE;
                successCallback = trialGameRemainResp -> {
                    PaymentBallHandler.this.state.trialRemain = trialGameRemainResp;
                    ((EventBusImpl) EventBuses.global).post(trialGameRemainResp);
                };
            }
        };
        SimpleHttp.instance.runOnPool(request);
    }

    @Subscribe("on_sync_user_info")
    public void onSyncUserInfo(final UserInfoSyncEvent userInfoSyncEvent) {
        // Answers immediately from the cache, which may be null. The fetch runs even without a
        // session, since isPcGame then picks the mobile URL.
        userInfoSyncEvent.userInfoCallback.onUserInfo(this.state.userInfo);
        SimpleHttp.GetRequest p2 = new SimpleHttp.GetRequest<UserInfoResponse>(RuntimeEnv.buildUrl(isPcGame() ? "/api/v2/users/@me?gametype=pc" : "/api/v2/users/@me?gametype=mobile")) {
            {
                errorCallback = SilentHttpRetry.INSTANCE;
                // Re-runs the same checks as a poll, so notices and dialogs may appear. The
                // returned delay is discarded, however, and the schedule set by refresh is
                // unaffected.
                successCallback = userInfoResponse -> {
                            PaymentBallHandler.this.state.userInfo = userInfoResponse;
                            ((EventBusImpl) EventBuses.global).post(userInfoResponse);
                            ((EventBusImpl) EventBuses.global).post(new UserInfoEvent(userInfoResponse));
                            GameRuntime runtime = PaymentBallHandler.this.session;
                            if (runtime == null || runtime.getRequest() == null) {
                                return;
                            }
                            if (!PaymentBallHandler.this.session.getRequest().isPlayingMyGame()) {
                                return;
                            }
                            if (!PaymentBallHandler.this.session.getRequest().pc) {
                                PaymentBallHandler.this.state.handleUserInfo(userInfoResponse);
                            } else if (!userInfoResponse.pc_cooperation) {
                                PaymentBallState.handleFreeTimeUpdate(PaymentBallHandler.this.state, userInfoResponse);
                            }
                        };
            }
        };
        SimpleHttp.instance.runOnPool(p2);
    }

    /**
     * Removes the queued refresh and all four stored runnables from the container, then
     * unregisters from the bus. The container, session and views stay referenced.
     */
    public final void release() {
        FrameLayout container = this.container;
        if (container != null) {
            container.removeCallbacks(refreshTask);
        }
        Runnable blueRayTask = this.blueRayTask;
        if (blueRayTask != null) {
            FrameLayout currentContainer = this.container;
            if (currentContainer != null) {
                currentContainer.removeCallbacks(blueRayTask);
            }
        }
        Runnable freeDayTask = this.freeDayTask;
        if (freeDayTask != null) {
            FrameLayout currentContainer = this.container;
            if (currentContainer != null) {
                currentContainer.removeCallbacks(freeDayTask);
            }
        }
        Runnable limitMessageTask = this.limitMessageTask;
        if (limitMessageTask != null) {
            FrameLayout currentContainer = this.container;
            if (currentContainer != null) {
                currentContainer.removeCallbacks(limitMessageTask);
            }
        }
        Runnable limitTask = this.limitTask;
        if (limitTask != null) {
            FrameLayout currentContainer = this.container;
            if (currentContainer != null) {
                currentContainer.removeCallbacks(limitTask);
            }
        }
        ((EventBusImpl) EventBuses.global).unregister(this);
    }

    /**
     * True when there is no container, when the container is not attached to a window, or when its
     * Activity is finishing.
     */
    public final boolean isDetached() {
        FrameLayout container = this.container;
        if (container != null && ViewCompat.isAttachedToWindow(container)) {
            if (this.container.getContext() instanceof Activity) {
                return ((Activity) this.container.getContext()).isFinishing();
            }
            return false;
        }
        return true;
    }

    public final boolean isPcGame() {
        GameRuntime runtime = session;
        // False whenever the session or request is missing, which sends those callers down the
        // mobile paths.
        return runtime != null && runtime.getRequest() != null && session.getRequest().pc;
    }

    /**
     * Posted only by scheduleQualityDowngrade, after that method has checked that the session is
     * non-null.
     */
    public void downgradeQuality() {
        session.sendQuality("high", NoopDataListener.INSTANCE);
    }

    @Subscribe("on_loading_status_change")
    public void onLoadingStatusChange(LoadingViewController.LoadingState event) {
        // Loading has just finished, so a refresh starts polling. This is the only refresh trigger
        // in bind's PC path.
        if (!event.visible) {
            refresh();
        }
    }

    /**
     * Run by freeDayTask when the daily free quota ends. The wording differs between PC and mobile
     * games.
     */
    public void showDailyFreeEndTip() {
        EventBus eventBus;
        TopNotifier.TopNotice notice;
        if (isPcGame()) {
            eventBus = EventBuses.global;
            notice = new TopNotifier.TopNotice("本日限免时长已用完，开始正常扣除端游时长/云币");
        } else {
            eventBus = EventBuses.global;
            notice = new TopNotifier.TopNotice("本日限免时长已用完，普通用户开始正常扣除手游时长");
        }
        ((EventBusImpl) eventBus).post(notice);
    }

    public final void scheduleRefresh(int delay) {
        // A delay of -1 is ignored, and so is any call while detached. Otherwise the pending
        // refresh is replaced, so two results arriving together leave only the later schedule in
        // place.
        if (container != null && !isDetached() && delay != -1) {
            container.removeCallbacks(refreshTask);
            container.postDelayed(refreshTask, delay);
        }
    }

}
