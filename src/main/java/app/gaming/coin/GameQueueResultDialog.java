/*
 * Dialog that shows where the user stands in a game queue and keeps that display current while it
 * is open. The constructor stores the first queue status and reads the two VIP flags once from
 * AccountService. onCreate builds the view binding, feeds the dialog's own LifecycleRegistry and
 * observes the queue LiveData of the "gaming" GamePlayingService. Each new status replaces
 * queueStatus and is drawn again by updateQueueView. That method picks one of three screens:
 * error, ordinary queue, or special queue. The binding must be set before updateQueueView runs,
 * which is why onCreate makes its first call only after the binding exists.
 */
package app.gaming.coin;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.cloudgame.commonui.view.AutoFontButton;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.zennorio.db.AccountKey;

import app.gaming.binding.GameDialogBinding;
import app.gaming.launcher.HighGameUnlockRequest;
import app.gaming.launcher.RequestClickListener;
import app.gaming.playing.GamePlayingService;
import app.gaming.keymap.ExtFunctionsKt;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import com.netease.android.cloudgame.commonui.dialog.BaseDialog;
import app.util.UrlBuilder;
import app.xlog.NcgLog;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GameQueueResultDialog extends BaseDialog implements LifecycleOwner {
    // Created in onCreate, resumed in onStart, destroyed in onStop.
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Current status being shown. The observer in onCreate overwrites it, and both updateQueueView
     * and isVipForGame read it on every render.
     */
    public DataQueueStatus queueStatus;
    /**
     * Stays null until onCreate. Every read in updateQueueView checks it and throws
     * UninitializedPropertyAccessException, so calling updateQueueView before onCreate fails.
     */
    public GameDialogBinding binding;
    /**
     * Both flags are read only once, in the constructor, with false as the default. Changes to the
     * account while the dialog is open are not picked up. isVipForGame is their only reader.
     */
    public final boolean isVip;
    public final boolean isPcVip;

    /**
     * A null queueStatus throws NullPointerException right after the base dialog is built, before
     * any field is set.
     */
    public GameQueueResultDialog(DataQueueStatus queueStatus, Activity activity) {
        super(activity, com.netease.android.cloudgame.commonui.R.style.AppTheme_DialogTheme);
        if (queueStatus == null) {
            Intrinsics.checkNotNullParameter(null, "queueStatus");
            throw null;
        }
        this.queueStatus = queueStatus;
        this.isVip = ServiceLocator.getService(AccountService.class).checkAccount(AccountKey.IS_VIP, false);
        this.isPcVip = ServiceLocator.getService(AccountService.class).checkAccount(AccountKey.IS_PC_VIP, false);
    }

    /**
     * Static accessor for the activityContext field inherited from BaseDialog.
     */
    public static final Activity getHostActivity(GameQueueResultDialog gameQueueResultDialog) {
        return gameQueueResultDialog.activityContext;
    }

    /**
     * Rebuilds the message text, title text and both buttons from queueStatus. The observer calls
     * it on every new status, so each branch sets the visibility and label of each button it uses
     * instead of relying on the layout's defaults.
     */
    public final void updateQueueView() {
        // Error screen: shows the failure tip in the non-VIP colour, clears the title text, labels
        // the confirm button OK with a dismiss-only click action, and hides the cancel button.
        if (this.queueStatus.queueError) {
            NcgLog.infoTagged("GameQueueResultDialog", "queue error");
            GameDialogBinding gameDialogBinding = this.binding;
            if (gameDialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            gameDialogBinding.messageText.setText(com.netease.android.cloudgame.gaming.R.string.gaming_queue_fail_tip);
            gameDialogBinding.messageText.setTextColor(ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_non_vip_color));
            TextView textView = gameDialogBinding.titleText;
            Intrinsics.checkNotNullExpressionValue(textView, "queueInfo");
            textView.setText("");
            gameDialogBinding.confirmButton.setText(com.netease.android.cloudgame.gaming.R.string.common_ok);
            AutoFontButton autoFontButton = gameDialogBinding.confirmButton;
            Intrinsics.checkNotNullExpressionValue(autoFontButton, "sureBtn");
            ExtFunctionsKt.setOnClickFastListener(autoFontButton, (View.OnClickListener) v -> dismiss());
            AutoFontButton autoFontButton2 = gameDialogBinding.cancelButton;
            Intrinsics.checkNotNullExpressionValue(autoFontButton2, "cancelBtn");
            ExtFunctionsKt.gone(autoFontButton2);
            return;
        }
        // Ordinary queue branch. The special branch below runs only when pIndex is exactly 51 and
        // MiniConfig support time is enabled. For example, pIndex 51 with support time disabled
        // still lands here.
        if (this.queueStatus.pIndex != 51 || !MiniConfig.INSTANCE.isSupportTimeEnabled()) {
            StringBuilder j3 = UrlBuilder.newBuilder("gameCode ");
            j3.append(this.queueStatus.gameCode);
            j3.append(", gameType ");
            j3.append(this.queueStatus.gameType);
            NcgLog.infoTagged("GameQueueResultDialog", j3.toString());
            GameDialogBinding gameDialogBinding2 = this.binding;
            if (gameDialogBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView2 = gameDialogBinding2.messageText;
            Intrinsics.checkNotNullExpressionValue(textView2, "binding.messageText");
            GameDialogBinding gameDialogBinding3 = this.binding;
            if (gameDialogBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView3 = gameDialogBinding3.titleText;
            Intrinsics.checkNotNullExpressionValue(textView3, "binding.titleText");
            // Formats the rank and the wait minutes as separate strings. They are kept separately
            // so the code below can find them inside the combined text and colour them.
            String formattedString = ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_rank, this.queueStatus.rankNumber);
            String formattedString2 = ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_wait_minute, this.queueStatus.rankQueueTime);
            // Default title text holding both the rank and the wait time. Only the VIP branches
            // below replace it.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_info, formattedString, formattedString2));
            // Any gameType other than "mobile" or "cloud-mobile", including an unknown one, takes
            // this PC-style path. isVipForGame treats a PC VIP as a VIP only when gameType is
            // exactly "pc", so a PC VIP with an unknown type gets the non-VIP text here.
            if (!ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "mobile") && !ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "cloud-mobile")) {
                if (isVipForGame()) {
                    textView2.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_pc_vip_tip));
                    textView2.setTextColor(ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_vip_color));
                    // The PC VIP info is built from the rank string alone, so this text has no
                    // wait time to highlight.
                    spannableStringBuilder = new SpannableStringBuilder(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_pc_vip_info, formattedString));
                } else {
                    textView2.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_pc_tip));
                    textView2.setTextColor(ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_non_vip_color));
                }
            } else if (isVipForGame()) {
                textView2.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_mobile_vip_tip));
                textView2.setTextColor(ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_vip_color));
                spannableStringBuilder = new SpannableStringBuilder(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_mobile_vip_info, formattedString, formattedString2));
            } else {
                textView2.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_mobile_tip));
                textView2.setTextColor(ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_non_vip_color));
            }
            // Highlights the rank part. A negative position leaves the text unstyled instead of
            // passing an invalid range. For example, position 4 with a 7-character rank string
            // gives the span 4 to 11.
            int h = StringsKt.indexOf(spannableStringBuilder, formattedString, 0, false);
            int end = formattedString.length() + h;
            // Same highlight colour for the rank and the wait time.
            int colorRes3 = ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.common_dialog_foreground_color);
            if (h >= 0) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(colorRes3), h, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The wait time is only shown (and highlighted) when it is part of the text
            if (!isVipForGame() || ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "mobile") || ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "cloud-mobile")) {
                // Finds only the first exact, case-sensitive match of the wait string. A match
                // inside a translated sentence that moved the wait time still works, because the
                // search uses the formatted text and not a fixed position.
                int h2 = StringsKt.indexOf(spannableStringBuilder, formattedString2, 0, false);
                if (h2 >= 0) {
                    int end2 = formattedString2.length() + h2;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(colorRes3), h2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The title shows the text built above, VIP or not, with whichever spans were applied.
            textView3.setText(spannableStringBuilder);
            GameDialogBinding gameDialogBinding4 = this.binding;
            if (gameDialogBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // On the ordinary queue screen, leaving the queue is the only action. The cancel
            // button is hidden, and confirm is relabelled to exit.
            AutoFontButton autoFontButton3 = gameDialogBinding4.cancelButton;
            Intrinsics.checkNotNullExpressionValue(autoFontButton3, "binding.cancelButton");
            ExtFunctionsKt.gone(autoFontButton3);
            GameDialogBinding gameDialogBinding5 = this.binding;
            if (gameDialogBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            gameDialogBinding5.confirmButton.setText(com.netease.android.cloudgame.gaming.R.string.gaming_queue_exit);
            GameDialogBinding gameDialogBinding6 = this.binding;
            if (gameDialogBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            AutoFontButton autoFontButton4 = gameDialogBinding6.confirmButton;
            Intrinsics.checkNotNullExpressionValue(autoFontButton4, "binding.confirmButton");
            // The dismiss-only action is wrapped in RequestClickListener and replaces the pay-page
            // action that onCreate put on the confirm button.
            ExtFunctionsKt.setOnClickFastListener(autoFontButton4, new RequestClickListener(() -> {
                dismiss();
                return Unit.INSTANCE;
            }));
            return;
        }
        // Special queue screen: the title uses the special rank and info strings, and both buttons
        // are shown.
        StringBuilder j4 = UrlBuilder.newBuilder("special queue,gameCode ");
        j4.append(this.queueStatus.gameCode);
        j4.append(", gameType ");
        j4.append(this.queueStatus.gameType);
        NcgLog.infoTagged("GameQueueResultDialog", j4.toString());
        GameDialogBinding gameDialogBinding7 = this.binding;
        if (gameDialogBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView textView4 = gameDialogBinding7.messageText;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.messageText");
        GameDialogBinding gameDialogBinding8 = this.binding;
        if (gameDialogBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView textView5 = gameDialogBinding8.titleText;
        Intrinsics.checkNotNullExpressionValue(textView5, "binding.titleText");
        // The special rank string is the only value formatted in this branch, and no wait time is
        // shown.
        String formattedString3 = ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.general_special_queue_rank, this.queueStatus.rankNumber);
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.general_special_queue_info, formattedString3));
        int colorRes;
        // Same choice of tip and colour as in the ordinary branch. Only the PC VIP case swaps the
        // info text, and it reuses the special rank string.
        if (!ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "mobile") && !ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "cloud-mobile")) {
            if (isVipForGame()) {
                textView4.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_pc_vip_tip));
                textView4.setTextColor(ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_vip_color));
                spannableStringBuilder2 = new SpannableStringBuilder(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_pc_vip_info, formattedString3));
            } else {
                textView4.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_pc_tip));
                textView4.setTextColor(ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_non_vip_color));
            }
        } else {
            if (isVipForGame()) {
                textView4.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_mobile_vip_tip));
                // The colour is chosen here and applied once after both mobile cases.
                colorRes = com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_vip_color;
            } else {
                textView4.setText(ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.gaming_queue_mobile_tip));
                colorRes = com.netease.android.cloudgame.gaming.R.color.gaming_queue_result_title_non_vip_color;
            }
            textView4.setTextColor(ExtFunctionsKt.getColorRes(colorRes));
        }
        // Same highlight rule as the ordinary branch: a rank string that is not found (position
        // -1) leaves the title without a span.
        int h3 = StringsKt.indexOf(spannableStringBuilder2, formattedString3, 0, false);
        int end3 = formattedString3.length() + h3;
        int colorRes4 = ExtFunctionsKt.getColorRes(com.netease.android.cloudgame.gaming.R.color.common_dialog_foreground_color);
        if (h3 >= 0) {
            spannableStringBuilder2.setSpan(new ForegroundColorSpan(colorRes4), h3, end3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView5.setText(spannableStringBuilder2);
        GameDialogBinding gameDialogBinding9 = this.binding;
        if (gameDialogBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The cancel button is made visible again because an earlier ordinary-queue render may
        // have hidden it, and the same view objects are reused on every update.
        AutoFontButton autoFontButton5 = gameDialogBinding9.cancelButton;
        Intrinsics.checkNotNullExpressionValue(autoFontButton5, "binding.cancelButton");
        ExtFunctionsKt.visible(autoFontButton5);
        GameDialogBinding gameDialogBinding10 = this.binding;
        if (gameDialogBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Only the label changes here. The click action is whichever listener was last set on the
        // confirm button, at first the pay-page action from onCreate.
        gameDialogBinding10.confirmButton.setText(com.netease.android.cloudgame.gaming.R.string.gaming_payment_sure_charge);
        GameDialogBinding gameDialogBinding11 = this.binding;
        if (gameDialogBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // In this screen the cancel button carries the exit label, and its dismiss-only action is
        // set just below.
        gameDialogBinding11.cancelButton.setText(com.netease.android.cloudgame.gaming.R.string.gaming_queue_exit);
        GameDialogBinding gameDialogBinding12 = this.binding;
        if (gameDialogBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        AutoFontButton autoFontButton6 = gameDialogBinding12.cancelButton;
        Intrinsics.checkNotNullExpressionValue(autoFontButton6, "binding.cancelButton");
        ExtFunctionsKt.setOnClickFastListener(autoFontButton6, new RequestClickListener(() -> {
            dismiss();
            return Unit.INSTANCE;
        }));
    }

    /**
     * Builds the binding by hand. Each required view is looked up in turn, and i keeps the ID
     * currently being looked up, so the exception at the end names the first view that is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        View rootView = getLayoutInflater().inflate(com.netease.android.cloudgame.gaming.R.layout.gaming_queue_result_dialog, null, false);
        int i = com.netease.android.cloudgame.gaming.R.id.cancel_btn;
        AutoFontButton autoFontButton = (AutoFontButton) rootView.findViewById(i);
        if (autoFontButton != null) {
            i = com.netease.android.cloudgame.gaming.R.id.queue_info;
            TextView textView = (TextView) rootView.findViewById(i);
            if (textView != null) {
                i = com.netease.android.cloudgame.gaming.R.id.queue_tip;
                AutoFontTextView autoFontTextView = (AutoFontTextView) rootView.findViewById(i);
                if (autoFontTextView != null) {
                    i = com.netease.android.cloudgame.gaming.R.id.sure_btn;
                    AutoFontButton autoFontButton2 = (AutoFontButton) rootView.findViewById(i);
                    if (autoFontButton2 != null) {
                        i = com.netease.android.cloudgame.gaming.R.id.title_layout;
                        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(i);
                        if (linearLayout != null) {
                            // The binding is made only after all five views are found.
                            GameDialogBinding gameDialogBinding = new GameDialogBinding((ConstraintLayout) rootView, autoFontButton2, textView, autoFontTextView, autoFontButton, linearLayout);
                            Intrinsics.checkNotNullExpressionValue(gameDialogBinding, "GamingQueueResultDialogB\u2026g.inflate(layoutInflater)");
                            this.binding = gameDialogBinding;
                            // These base-dialog fields are set before super.onCreate runs. The -2
                            // height is LayoutParams.WRAP_CONTENT, and the width comes from the
                            // dialog_width dimension.
                            this.contentView = gameDialogBinding.rootLayout;
                            this.contentLayoutParams = new FrameLayout.LayoutParams(ExtFunctionsKt.getDimensionPixelSize(com.netease.android.cloudgame.gaming.R.dimen.dialog_width), -2);
                            this.cancelable = false;
                            super.onCreate(savedInstanceState);
                            // Moves the dialog's lifecycle to CREATED. LiveData sends values only
                            // to owners that are at least STARTED, so the observer added below
                            // gets nothing until onStart.
                            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                            GameDialogBinding gameDialogBinding2 = this.binding;
                            if (gameDialogBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            AutoFontButton autoFontButton3 = gameDialogBinding2.confirmButton;
                            Intrinsics.checkNotNullExpressionValue(autoFontButton3, "sureBtn");
                            // Default confirm action: dismiss first, then open the pay page with
                            // the host activity and the clicked view. updateQueueView's ordinary
                            // and error screens replace this action.
                            ExtFunctionsKt.setOnClickFastListener(autoFontButton3, (View.OnClickListener) v -> {
                                dismiss();
                                HighGameUnlockRequest.openPayPage(activityContext, v);
                            });
                            // Observed with this dialog as lifecycle owner. LiveData removes the
                            // observer on its own once the registry reaches DESTROYED in onStop.
                            ServiceLocator.getNamed("gaming", GamePlayingService.class).getQueueLiveData().observe(this, new Observer() {
                                @Override
                                public void onChanged(Object queueStatus) {
                                    DataQueueStatus dataQueueStatus = (DataQueueStatus) queueStatus;
                                    GameQueueResultDialog gameQueueResultDialog = GameQueueResultDialog.this;
                                    // Once the current status is an error, later updates are
                                    // ignored and the error screen stays until the user closes it.
                                    if (gameQueueResultDialog.queueStatus.queueError) {
                                        return;
                                    }
                                    // A null status closes the dialog. Any other status becomes
                                    // the new queueStatus and is drawn right away.
                                    if (dataQueueStatus == null) {
                                        gameQueueResultDialog.dismiss();
                                    } else {
                                        gameQueueResultDialog.queueStatus = dataQueueStatus;
                                        gameQueueResultDialog.updateQueueView();
                                    }
                                }
                            });
                            // First render, from the status given to the constructor. It has to
                            // come after the binding assignment above.
                            updateQueueView();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the five views is missing from the layout. The message names
        // the ID held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Moves the registry from CREATED to RESUMED. This makes the observer active, and LiveData
        // then delivers its latest value, if it has one, which may redraw the screen at once.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        // Sent before super.onStop so the registry reaches DESTROYED and the queue observer is
        // removed as the dialog stops.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onStop();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * True for a mobile or cloud-mobile game when isVip is set, or for a game whose type is
     * exactly "pc" when isPcVip is set. For example, gameType "cloud-mobile" with isVip true and
     * isPcVip false gives true, while gameType "pc" with the same flags gives false.
     */
    public final boolean isVipForGame() {
        return (ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "mobile") || ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "cloud-mobile")) && this.isVip
                || ExtFunctionsKt.equalsNonEmpty(this.queueStatus.gameType, "pc") && this.isPcVip;
    }
}
