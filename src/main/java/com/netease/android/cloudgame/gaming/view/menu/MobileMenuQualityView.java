/*
 * Lets the player pick one of four stream qualities from a row of buttons and sends the choice to
 * the game runtime. Each button carries its quality string as a tag, and one shared click listener
 * handles every tap. A blu-ray tap, while MiniConfig has blu-ray disabled, first posts a user info
 * request on the global event bus; checkAndApplyQuality then either applies the quality or runs a
 * QualityRequest for the game, and if no subscriber answers, the quality is applied directly.
 * applyQuality sends the value to the runtime and, on the UI thread, updates the selection, the
 * request and the saved setting. The pay dialog and its two click handlers share one analytics
 * parameter map.
 */
package com.netease.android.cloudgame.gaming.view.menu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.netease.android.cloudgame.commonui.view.IconButton;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.game.netstats.CommonSettingManager;
import app.game.netstats.GameRuntime;
import app.gaming.notify.MiniDownloadView;
import app.gaming.notify.PaymentBallHandler;
import app.gaming.notify.QuitDialog;
import app.cloud.game.base.gaming.view.menu.PlayTimer;
import app.mini.menu.QualityRequest;
import app.network.RuntimeEnv;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.service.ServiceLocator;
import app.service.api.ProtocolService;
import app.gaming.keymap.ExtFunctionsKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;

public class MobileMenuQualityView extends LinearLayout {
    /**
     * Tag values set on the four buttons. They are compared in updateQualitySelection and are the
     * exact strings sent to the runtime.
     */
    private static final String QUALITY_BLUREY = "bluray";
    private static final String QUALITY_HIGH = "high";
    private static final String QUALITY_MIDDLE = "middle";
    private static final String QUALITY_LOW = "low";

    /**
     * Menu controller set through setHandle. While it is null, a click still changes quality but
     * leaves the menu open.
     */
    public PlayTimer handle;
    public boolean horizontal = false;
    /**
     * Last value passed to updateQualitySelection. It is stored even when that method returns
     * early because a button is missing or the value is empty.
     */
    public String quality = null;
    public boolean isVip = false;
    public @Nullable
    IconButton bluRayButton;
    public @Nullable
    IconButton highButton;
    public @Nullable
    IconButton middleButton;
    public @Nullable
    IconButton lowButton;
    /**
     * Button chosen by the last known value. Its compound drawables are cleared before the next
     * known value replaces it.
     */
    @Nullable public IconButton currentButton;


    public MobileMenuQualityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.gaming_mobile_menu_layout_quality, this);
        GameRuntime runtime = ExtFunctionsKt.getRuntime(context);
        // One listener serves all four buttons, and the tag alone decides the quality. The menu is
        // hidden after every click, including a click whose tag is not a String.
        OnClickListener listener = v -> {
            if (v.getTag() instanceof String) {
                String quality = (String) v.getTag();
                if (QUALITY_BLUREY.equals(quality) && !MiniConfig.INSTANCE.isBluRayEnabled()) {
                    PaymentBallHandler.UserInfoSyncEvent event = new PaymentBallHandler.UserInfoSyncEvent(
                            it -> checkAndApplyQuality(runtime, quality, it));
                    // The cast result is only checked for emptiness below. The event carries a
                    // callback that runs checkAndApplyQuality with whatever user info it is given.
                    ArrayList results = (ArrayList) ((EventBusImpl) EventBuses.global).post(event);
                    // nobody answered the user info request, switch directly
                    if (results.isEmpty()) {
                        applyQuality(runtime, quality);
                    }

                    // The click report is sent whether or not a switch happened. Without a
                    // request, the map goes out empty.
                    HashMap<String, Object> map = new HashMap<>();
                    if (runtime.getRequest() != null) {
                        map.put("game_code", runtime.getRequest().gameCode);
                        map.put("is_vip", isVip);
                        map.put("game_type", "mobile");
                    }
                    ((ReporterImpl) EnhanceManager.getCallback()).reportV2WithParams("quality_use_click", map);
                } else {
                    // Every quality other than blu-ray-while-disabled is sent straight to the
                    // runtime, with no user info check.
                    applyQuality(runtime, quality);
                }
            }
            if(handle != null) {
                handle.setMenuVisibility(View.GONE);
            }
        };
        bluRayButton = findViewById(R.id.gaming_mobile_view_menu_check_bul_ray);
        bluRayButton.setTag(QUALITY_BLUREY);
        bluRayButton.setOnClickListener(listener);
        highButton = findViewById(R.id.gaming_mobile_view_menu_check_high);
        highButton.setTag(QUALITY_HIGH);
        highButton.setOnClickListener(listener);
        middleButton = findViewById(R.id.gaming_mobile_view_menu_check_middle);
        middleButton.setTag(QUALITY_MIDDLE);
        middleButton.setOnClickListener(listener);
        lowButton = findViewById(R.id.gaming_mobile_view_menu_check_low);
        lowButton.setTag(QUALITY_LOW);
        lowButton.setOnClickListener(listener);
        // At construction quality is still null, so this only stores null and returns. No button
        // is marked until a caller passes a real value.
        updateQualitySelection(quality);
        // horizontal starts false, so this call returns at once. The layout's own orientation
        // stays until a different value arrives.
        setOrientation(horizontal);
    }

    /**
     * Null user info, or a user whose bluray flag is set, switches at once. Otherwise a
     * QualityRequest for the game's info URL runs on the HTTP pool. Nothing happens when the
     * runtime has no request to take the game code from.
     */
    public void checkAndApplyQuality(GameRuntime runtime, String quality, @Nullable UserInfoResponse userInfo) {
        if (userInfo == null || userInfo.bluray) {
            applyQuality(runtime, quality);
            return;
        }

        if (runtime.getRequest() == null) {
            return ;
        }

        QualityRequest request = new QualityRequest(this, RuntimeEnv.buildUrl("/api/v2/games/%s", runtime.getRequest().gameCode),  runtime, quality, userInfo);
        SimpleHttp.instance.runOnPool(request);
    }

    /**
     * Reports the pay prompt, then shows a dialog whose title depends on whether time support is
     * on. Both button handlers get this same map, so their reports carry the game code and type.
     */
    public final void showQualityPayDialog(GameRuntime runtime) {
        HashMap<String, Object> map = new HashMap<>();
        if (runtime.getRequest() != null) {
            map.put("game_code", runtime.getRequest().gameCode);
            map.put("game_type", "mobile");
        }
        ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "quality_pay", map);

        boolean isSupportFree = MiniConfig.INSTANCE.isSupportTimeEnabled();
        QuitDialog.QuitParams params = new QuitDialog.QuitParams();
        params.title = getContext().getString(isSupportFree ? R.string.gaming_enjoy_blu_ray_need_vip : R.string.gaming_enjoy_blu_ray_need_download);
        View.OnClickListener sureListener = v -> onPayClick(map, isSupportFree, v);
        params.sureText = "立即切换";
        params.sureListener = sureListener;
        View.OnClickListener cancelListener = v -> onCloseClick(map, v);
        params.cancelText = "暂不";
        params.cancelListener = cancelListener;
        params.show();
    }

    /**
     * Static forwarders that take the view as the first argument and call the matching instance
     * method.
     */
    public static void onQualityPayRequested(MobileMenuQualityView view, GameRuntime runtime, UserInfoResponse userInfo) {
        view.showQualityPayDialog(runtime);
    }

    public static void onQualityRequested(MobileMenuQualityView view, GameRuntime runtime, @Nullable String quality) {
        view.applyQuality(runtime, quality);
    }

    public static void onCloseClick(HashMap<String, Object> map, View v) {
        ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "quality_click_close", map);
    }

    /**
     * The pay click is reported first, so the report goes out even when no Activity is found. With
     * time support on, this opens the protocol screen. Otherwise it posts a download event whose
     * callback posts a second event with the flag false.
     */
    public void onPayClick(HashMap<String, Object> map, boolean isSupportFree, View v) {
        ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "quality_click_pay", map);

        Activity activity = ExtFunctionsKt.findActivity(this);
        if (activity == null) {
            return;
        }

        if (isSupportFree) {
            ProtocolService protocolService = ServiceLocator.get(ProtocolService.class);
            protocolService.showProtocol(activity, null, null, null);
        } else {
            MiniDownloadView.MiniDownloadEvent downloadEvent = new MiniDownloadView.MiniDownloadEvent(true, () -> {
                ((EventBusImpl) EventBuses.global).post(new MiniDownloadView.MiniDownloadEvent(false, () -> Unit.INSTANCE));
                return Unit.INSTANCE;
            });
            downloadEvent.title = ExtFunctionsKt.getStringRes(R.string.gaming_blu_ray_download_tips);
            downloadEvent.subtitle = ExtFunctionsKt.getStringRes(R.string.common_close_dialog);
            ((EventBusImpl) EventBuses.global).post(downloadEvent);
        }
    }

    /**
     * A null runtime is ignored. post runs the reply handling on this view's UI thread, where the
     * toasts and button states are changed.
     */
    public final void applyQuality(GameRuntime runtime, final String quality) {
        if (runtime == null) {
            return ;
        }
        runtime.sendQuality(quality, (data) -> post(() -> {
            // Only a ResultData reply counts as success and moves the selection. Any other reply
            // shows the failure toast and keeps the old buttons marked.
            if (data instanceof ResultData) {
                ExtFunctionsKt.showToastRes(R.string.gaming_quality_success);
                updateQualitySelection(quality);
            } else {
                ExtFunctionsKt.showToastRes(R.string.gaming_quality_fail);
            }
            // These steps run on both outcomes, so the request and the saved setting hold the
            // requested quality even after a failure reply.
            if (runtime.getRequest() != null) {
                runtime.getRequest().quality = quality;
            }
            CommonSettingManager.saveQuality(quality);
        }));
    }

    public final void setHandle(PlayTimer handle) {
        this.handle = handle;
    }

    @UiThread
    public final void updateQualitySelection(@Nullable String selected) {
        quality = selected;
        // Returns before changing any button when a button is missing or the value is null or
        // empty.
        if (bluRayButton == null || highButton == null || middleButton == null || lowButton == null
                || TextUtils.isEmpty(selected)) {
            return;
        }

        // For a known value exactly one flag is true. For example, "high" selects only highButton.
        // An unrecognised string clears all four.
        bluRayButton.setSelected(QUALITY_BLUREY.equals(selected));
        highButton.setSelected(QUALITY_HIGH.equals(selected));
        middleButton.setSelected(QUALITY_MIDDLE.equals(selected));
        lowButton.setSelected(QUALITY_LOW.equals(selected));
        // The old button's drawables are cleared before currentButton moves. An unrecognised value
        // leaves currentButton pointing at the old button.
        if (currentButton != null) {
            currentButton.setCompoundDrawables(null, null, null, null);
        }
        if (selected != null) {
            switch (selected) {
                case QUALITY_BLUREY:
                    currentButton = bluRayButton;
                    break;
                case QUALITY_HIGH:
                    currentButton = highButton;
                    break;
                case QUALITY_MIDDLE:
                    currentButton = middleButton;
                    break;
                case QUALITY_LOW:
                    currentButton = lowButton;
                    break;
            }
        }
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Repeated values are ignored. true gives LinearLayout.VERTICAL and false gives HORIZONTAL;
     * MobileMenuView passes true when it is narrower than it is tall.
     */
    public void setOrientation(boolean horizontal) {
        if (this.horizontal == horizontal) {
            return;
        }
        this.horizontal = horizontal;
        setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }
}
