/*
 * Shows a notice dialog. A caller first stores an IKnowDialogData in the public data field;
 * onCreateView then inflates pay_iknow_dialog, fills its title and message views from that data,
 * and wires the confirm and close views to dismiss the dialog. onCreate applies the
 * PayRuleDialogTheme style before any view exists. The dialog's window copies the host activity's
 * system UI flags, so the fragment must be attached and data set before its view is created.
 * Without data the dialog shows only an empty TextView.
 */
package app.zennorio.pay.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.MaxHeightScrollView;

import app.gaming.keymap.ExtFunctionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IKnowDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    private static final String TAG = "MPayDialogFragment";
    /**
     * Must be assigned before onCreateView runs, which is the only place it is read; a null value
     * makes onCreateView return a blank TextView instead of the layout.
     */
    public IKnowDialogData data;

    /**
     * Immutable holder for the title and message the dialog displays.
     */
    public static final class IKnowDialogData {
        public final String title;
        public final CharSequence message;

        // Bit 2 of defaultMask defaults the title to "", bit 4 defaults the message to null
        public IKnowDialogData(int type, String title, CharSequence message, String positiveText,
                String negativeText, int defaultMask) {
            // Example: defaultMask 6 gives title "" and message null whatever was passed, while
            // defaultMask 0 keeps both arguments; other bits, such as 1, have no effect here.
            String dataTitle = (defaultMask & 2) != 0 ? "" : title;
            CharSequence dataMessage = (defaultMask & 4) != 0 ? null : message;
            this.title = dataTitle;
            this.message = dataMessage;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Exposes TAG, the fixed string "MPayDialogFragment", to callers.
     */
    public static final String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 设置样式
        setStyle(STYLE_NORMAL, com.netease.xy3dminicg.R.style.PayRuleDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        IKnowDialogData iKnowDialogData = this.data;
        // Everything below needs data; when it is null, inflation is skipped and control falls
        // through to the blank TextView at the end.
        if (iKnowDialogData != null) {
            Dialog dialog = getDialog();
            // Throws if getDialog() returned null, as happens when the fragment is not being shown
            // as a dialog.
            Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    Activity requireActivity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    Window window2 = requireActivity.getWindow();
                    Intrinsics.checkNotNullExpressionValue(window2, "requireActivity().window");
                    View decorView2 = window2.getDecorView();
                    Intrinsics.checkNotNullExpressionValue(decorView2, "requireActivity().window.decorView");
                    // Copies the activity's system UI visibility flags onto the dialog's decor
                    // view, so a status or navigation bar hidden in the activity stays hidden
                    // while the dialog is up; requireActivity throws if the fragment is detached.
                    decorView.setSystemUiVisibility(decorView2.getSystemUiVisibility());
                }
            }
            // With a non-null viewGroup, the two-argument inflate attaches the layout to it and
            // returns viewGroup itself, so inflate would then refer to the container rather than
            // the layout root.
            View inflate = layoutInflater.inflate(com.netease.xy3dminicg.R.layout.pay_iknow_dialog, viewGroup);
            // Each required view is looked up in turn, and id is updated before each lookup, so a
            // null result drops out of the nested ifs with id naming that view; for example, a
            // missing scroll view leaves id at dialog_i_know_scroll_view for the exception below.
            int id = com.netease.xy3dminicg.R.id.dialog_i_know_message;
            TextView iKnowDialog = (TextView) inflate.findViewById(id);
            if (iKnowDialog != null) {
                id = com.netease.xy3dminicg.R.id.dialog_i_know_scroll_view;
                if ((MaxHeightScrollView) inflate.findViewById(id) != null) {
                    id = com.netease.xy3dminicg.R.id.dialog_i_know_sure;
                    // The view stored in iKnowTitle is dialog_i_know_sure and acts as the confirm
                    // button; the one stored in iKnowMessage is dialog_i_know_title and receives
                    // the title text.
                    TextView iKnowTitle = (AutoFontTextView) inflate.findViewById(id);
                    if (iKnowTitle != null) {
                        id = com.netease.xy3dminicg.R.id.dialog_i_know_title;
                        TextView iKnowMessage = (AutoFontTextView) inflate.findViewById(id);
                        if (iKnowMessage != null) {
                            id = com.netease.xy3dminicg.R.id.title_layout;
                            // title_layout is only checked for presence; no reference to it is
                            // kept.
                            if ((LinearLayout) inflate.findViewById(id) != null) {
                                // the layout root must be a FrameLayout
                                FrameLayout frameLayout = (FrameLayout) inflate;
                                // One listener is shared by the confirm and close views;
                                // dismissAllowingStateLoss does not throw once the host state has
                                // been saved, so a late tap still closes the dialog.
                                View.OnClickListener dismissDialog = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        IKnowDialogFragment.this.dismissAllowingStateLoss();
                                    }
                                };
                                MaxHeightScrollView scrollView = (MaxHeightScrollView) inflate.findViewById(com.netease.xy3dminicg.R.id.dialog_i_know_scroll_view);
                                // The close view is not in the required chain above; when it is
                                // absent, the dialog can still be dismissed through the confirm
                                // view.
                                View closeBtn = inflate.findViewById(com.netease.xy3dminicg.R.id.dialog_i_know_close);
                                if (scrollView != null) {
                                    // Caps the message area at 144dp, converted to pixels, so a
                                    // longer message scrolls inside it instead of growing the
                                    // dialog.
                                    scrollView.setMaxHeight(ExtFunctionsKt.dpToPx(144));
                                }
                                if (closeBtn != null) {
                                    closeBtn.setOnClickListener(dismissDialog);
                                }
                                iKnowTitle.setOnClickListener(dismissDialog);
                                Intrinsics.checkNotNullExpressionValue(iKnowMessage, "iKnowDialog.dialogIKnowTitle");
                                iKnowMessage.setText(iKnowDialogData.title);
                                Intrinsics.checkNotNullExpressionValue(iKnowDialog, "iKnowDialog.dialogIKnowMessage");
                                // message may be null when bit 4 of defaultMask was set, and
                                // TextView.setText shows null as empty text.
                                iKnowDialog.setText(iKnowDialogData.message);
                                Intrinsics.checkNotNullExpressionValue(inflate, "root");
                                return inflate;
                            }
                        }
                    }
                }
            }
            // Reached only when a required view was missing; id holds the ID of the first view not
            // found, turned into its resource name for the message.
            String resourceName = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Returned when data is null, so the dialog still gets a non-null view.
        return new TextView(layoutInflater.getContext());
    }

    @Override
    public void onDestroyView() {
        // Only defers to DialogFragment, since this class holds no view references to release.
        super.onDestroyView();
    }
}
