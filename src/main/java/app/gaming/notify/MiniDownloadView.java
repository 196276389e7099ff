/*
 * Builds and drives a download prompt panel inside a given FrameLayout. The constructor inflates
 * the layout, adds it to the parent and binds every required child view, failing fast if any is
 * absent. Each MiniDownloadEvent then toggles the panel's visibility, reports analytics, and
 * rewires buttons and texts from remote config: an optional official-app link and icon, a fixed
 * download page, and a callback run from the left text. Because handleEvent reassigns listeners
 * and texts each time, a repeated event replaces the previous setup rather than adding to it.
 */
package app.gaming.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.R;

import app.zennorio.config.MiniV1Config;
import app.common.util.FontUtils;
import app.core.callback.ReporterImpl;
import app.core2.EnhanceManager;
import app.gaming.binding.MainPanelBinding;
import app.gaming.keymap.ExtFunctionsKt;
import app.imageload.GlideImageLoader;
import app.imageload.ImageLoader;
import app.imageload.ImageLoaderHolder;
import app.xlog.NcgLog;

import kotlin.jvm.internal.Intrinsics;

public final class MiniDownloadView {
    /**
     * Log tag used when opening a link fails.
     */
    public final String tag = "MiniDownloadGameHandler";

    /**
     * Container the panel is added to, and the Context source for intents and image loading.
     */
    public final FrameLayout parent;

    /**
     * Holds the inflated root and its children; the constructor assigns it only after finding
     * every view.
     */
    public final MainPanelBinding binding;

    /**
     * Applies one event to the already-built panel. Visibility is set first, and a report is sent
     * only when showing. The rest of the setup also runs for hidden events, so a later show finds
     * the listeners already in place.
     */
    public final void handleEvent(MiniDownloadEvent event) {
        // A null event throws through the Kotlin null check before anything changes.
        if (event == null) {
            Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        }
        if (event.visible) {
            FrameLayout frameLayout = binding.rootView;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.root");
            frameLayout.setVisibility(View.VISIBLE);
            ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "mini_download", null);
        } else {
            FrameLayout frameLayout = binding.rootView;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.root");
            frameLayout.setVisibility(View.GONE);
        }
        // The left button is relabelled with the download string for the configured game name only
        // when FontUtils.containsThree(1, 3) returns false; otherwise it keeps its layout text.
        boolean matched = FontUtils.containsThree(1, 3);
        if (!matched) {
            Button button = binding.leftButton;
            Intrinsics.checkNotNullExpressionValue(button, "binding.gamingMiniDownloadGameLeftBtn");
            button.setText(ExtFunctionsKt.formatStringRes(R.string.common_download_param, ExtFunctionsKt.getStringRes(R.string.config_game_name)));
        }
        String officeUrl = MiniV1Config.instance.getRawValue("mini", "apk_game_office_url");
        ConstraintLayout leftLayout = binding.contentLayout;
        Intrinsics.checkNotNullExpressionValue(leftLayout, "binding.gamingMiniDownloadGameLeftLayout");
        // The left section is visible only for a non-empty URL; both null and an empty string hide
        // it.
        ExtFunctionsKt.visibleState(leftLayout, !(officeUrl == null || officeUrl.length() == 0));
        // An empty URL still gets a listener here, but the line above has hidden its section.
        if (officeUrl != null) {
            // The listener reports the click before trying to open the configured URL.
            binding.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ((ReporterImpl) EnhanceManager.getCallback()).reportV2WithParams("mini_download_1", null);
                    try {
                        // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an
                        // Activity. Launch failures, such as no app handling the URI, are caught
                        // and logged, so the click cannot crash the panel.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(officeUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        parent.getContext().startActivity(intent);
                    } catch (Exception exception) {
                        NcgLog.errorWithStack(tag, exception);
                    }
                }
            });
        }
        // The right button always opens the same fixed download page, whatever the remote config
        // says, and reports its own click event.
        binding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "mini_download_2", null);
                // Errors from building the intent and from starting the activity are both caught
                // and logged under the same tag.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://download.example/index.html#/download"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        parent.getContext().startActivity(intent);
                    } catch (Exception exception) {
                        NcgLog.errorWithStack(tag, exception);
                    }
                } catch (Exception exception) {
                    NcgLog.errorWithStack(tag, exception);
                }
            }
        });
        // The event's onAction is captured on each call, so the left text always runs the callback
        // of the most recent event.
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                event.onAction.invoke();
            }
        });
        String title = event.title;
        // Only a non-empty title replaces the body text; a null or empty title keeps whatever was
        // shown before.
        if (!(title == null || title.length() == 0)) {
            TextView text = binding.bodyText;
            Intrinsics.checkNotNullExpressionValue(text, "binding.gamingMiniDownloadGameTopText");
            text.setText(event.title);
        }
        // Both captions are built with highlightAll, which marks each occurrence of the second
        // string within the first.
        SpannableStringBuilder leftText = ExtFunctionsKt.highlightAll(ExtFunctionsKt.formatStringRes(R.string.common_download_param, ExtFunctionsKt.getStringRes(R.string.config_game_name)), ExtFunctionsKt.getStringRes(R.string.config_game_name));
        SpannableStringBuilder rightText = ExtFunctionsKt.highlightAll("下载示例应用", "示例应用");
        TextView titleText = binding.titleText;
        Intrinsics.checkNotNullExpressionValue(titleText, "binding.gamingMiniDownloadGameLeftText1");
        titleText.setText(leftText);
        TextView footerText = binding.footerText;
        Intrinsics.checkNotNullExpressionValue(footerText, "binding.gamingMiniDownloadGameRightText1");
        footerText.setText(rightText);
        String iconUrl = MiniV1Config.instance.getRawValue("mini", "apk_game_office_icon");
        // A null icon URL leaves the image view untouched. Otherwise the loader fetches the icon
        // and shows the launcher drawable as a placeholder.
        if (iconUrl != null) {
            ImageLoader defaultLoader = ImageLoaderHolder.defaultLoader;
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            ImageView iconView = binding.iconView;
            Intrinsics.checkNotNullExpressionValue(iconView, "binding.gamingMiniDownloadGameLeftImageView");
            ((GlideImageLoader) defaultLoader).loadWithPlaceholderRes(context, iconView, iconUrl, R.drawable.mini_ic_launcher);
        }
        // The right section is only ever hidden here. With the switch off or missing it becomes
        // GONE; with the switch on its visibility is left as it was.
        boolean downloadSwitch = MiniV1Config.instance.getBoolean("mini", "download_cloud_game_switch", false);
        if (!downloadSwitch) {
            ViewGroup footerLayout = binding.rightIcon;
            Intrinsics.checkNotNullExpressionValue(footerLayout, "binding.gamingMiniDownloadGameRightLayout");
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly, so inflate returns the
     * layout's own root, which is cast to FrameLayout for the binding.
     */
    public MiniDownloadView(FrameLayout parent) {
        this.parent = parent;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup container = this.parent;
        View inflate = inflater.inflate(R.layout.gaming_mini_download_game, container, false);
        container.addView(inflate);
        // Each lookup stores its id in i before the null check, so on failure i holds the id of
        // the first missing view. The nested checks stop at the first null.
        int i = R.id.constraintLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(i);
        if (constraintLayout != null) {
            i = R.id.gaming_mini_download_game_left_btn;
            AutoFontButton btn =
                    (AutoFontButton) inflate.findViewById(i);
            if (btn != null) {
                i = R.id.gaming_mini_download_game_left_imageView;
                ImageView imageView = (ImageView) inflate.findViewById(i);
                if (imageView != null) {
                    i = R.id.gaming_mini_download_game_left_layout;
                    ConstraintLayout layout = (ConstraintLayout) inflate.findViewById(i);
                    if (layout != null) {
                        i = R.id.gaming_mini_download_game_left_text_1;
                        TextView textView = (TextView) inflate.findViewById(i);
                        if (textView != null) {
                            i = R.id.gaming_mini_download_game_left_text_2;
                            TextView textView2 = (TextView) inflate.findViewById(i);
                            if (textView2 != null) {
                                i = R.id.gaming_mini_download_game_quit;
                                AppCompatImageView imageView1 = (AppCompatImageView) inflate.findViewById(i);
                                if (imageView1 != null) {
                                    i = R.id.gaming_mini_download_game_right_btn;
                                    AutoFontButton button = (AutoFontButton) inflate.findViewById(i);
                                    if (button != null) {
                                        i = R.id.gaming_mini_download_game_right_imageView;
                                        ImageView imageView2 = (ImageView) inflate.findViewById(i);
                                        if (imageView2 != null) {
                                            i = R.id.gaming_mini_download_game_right_layout;
                                            ConstraintLayout layout1 = (ConstraintLayout) inflate.findViewById(i);
                                            if (layout1 != null) {
                                                i = R.id.gaming_mini_download_game_right_text_1;
                                                TextView textView3 = (TextView) inflate.findViewById(i);
                                                if (textView3 != null) {
                                                    i = R.id.gaming_mini_download_game_right_text_2;
                                                    TextView textView4 = (TextView) inflate.findViewById(i);
                                                    if (textView4 != null) {
                                                        i = R.id.gaming_mini_download_game_top_text;
                                                        AutoFontTextView textView5 = (AutoFontTextView) inflate.findViewById(i);
                                                        if (textView5 != null) {
                                                            i = R.id.title_layout;
                                                            LinearLayout layout2 =
                                                                     (LinearLayout) inflate.findViewById(i);
                                                            if (layout2 != null) {
                                                                this.binding
                                                                        = new MainPanelBinding(
                                                                        (FrameLayout) inflate, constraintLayout, btn, imageView, layout, textView, textView2, imageView1, button, imageView2, layout1, textView3,
                                                                        textView4, textView5, layout2
                                                                        );
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; the exception message carries that view's
        // resource name.
        String missingId = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Input to handleEvent: whether to show the panel and the action for the left text, plus an
     * optional title set after construction.
     */
    public static final class MiniDownloadEvent {
        public final boolean visible;

        public final kotlin.jvm.functions.Function0<kotlin.Unit> onAction;

        public String title;

        public String subtitle;

        public MiniDownloadEvent(boolean visible, kotlin.jvm.functions.Function0<kotlin.Unit> onAction) {
            this.visible = visible;
            this.onAction = onAction;
        }
    }
}
