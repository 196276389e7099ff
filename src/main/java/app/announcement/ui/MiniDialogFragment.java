/*
 * Shows a configurable dialog fragment in one of three layouts: a two-button simple dialog, an
 * info dialog with a scrolling message, and an error dialog with one confirm button. The factory
 * builds the fragment from a DialogConfig and an optional confirm listener, and prepareTransaction
 * removes any fragment under the shared tag before a new one is shown. onCreateView picks the
 * layout by the config's layout resource, checks that each required child exists, fills the texts
 * and wires the buttons. Confirm buttons dismiss the dialog and then call the stored listener.
 */
package app.announcement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.gaming.keymap.ExtFunctionsKt;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.MaxHeightScrollView;
import com.netease.android.cloudgame.mini.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MiniDialogFragment extends DialogFragment {
    /**
     * Shared factory for creating and showing the fragment; the class's own helpers reach it
     * through this static field.
     */
    public static final DialogFragmentFactory companion = new DialogFragmentFactory(null);
    /**
     * Called after the confirm button of the simple or error layout has dismissed the dialog; null
     * means confirm only dismisses.
     */
    public View.OnClickListener confirmListener;
    /**
     * Set only by newInstance; a null config makes onCreateView return an empty TextView.
     */
    public DialogConfig dialogConfig;

    public static final class DialogFragmentFactory {
        public DialogFragmentFactory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final MiniDialogFragment newInstance(DialogConfig dialogConfig, View.OnClickListener onClickListener) {
            MiniDialogFragment fragment = new MiniDialogFragment();
            fragment.dialogConfig = dialogConfig;
            fragment.confirmListener = onClickListener;
            // Back presses and outside taps may close it, since cancelable is set to true.
            fragment.setCancelable(true);
            return fragment;
        }

        // Begins a transaction that replaces any dialog already shown under the same tag
        public final FragmentTransaction prepareTransaction(AppCompatActivity appCompatActivity) {
            FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
            // A null fragment manager yields a null transaction, which callers treat as nothing to
            // show.
            FragmentTransaction beginTransaction = supportFragmentManager != null ? supportFragmentManager.beginTransaction() : null;
            FragmentManager supportFragmentManager2 = appCompatActivity.getSupportFragmentManager();
            Fragment findFragmentByTag = supportFragmentManager2 != null ? supportFragmentManager2.findFragmentByTag(MiniDialogFragment.getFragmentTag()) : null;
            // The old fragment is removed in the same transaction that will add the new one.
            if (!(findFragmentByTag == null || beginTransaction == null)) {
                beginTransaction.remove(findFragmentByTag);
            }
            if (beginTransaction != null) {
                // With the transaction on the back stack, a back press reverses it, removing the
                // new dialog and restoring any one removed above.
                beginTransaction.addToBackStack(null);
            }
            return beginTransaction;
        }

        /**
         * Shows an info dialog with a title and message and no confirm action. A null title or
         * message throws. A context that is not an AppCompatActivity, or one that yields no
         * transaction, shows nothing.
         */
        public final void showIKnowDialog(String title, CharSequence msg, Context context) {
            FragmentTransaction prepareTransaction;
            if (title == null) {
                Intrinsics.checkNotNullParameter(null, "title");
                throw null;
            } else if (msg == null) {
                Intrinsics.checkNotNullParameter(null, "msg");
                throw null;
            } else if (!(context instanceof AppCompatActivity)) {
                context = null;
            }
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            // The factory's own helpers are reached through the static companion field.
            if (appCompatActivity != null && (prepareTransaction = MiniDialogFragment.companion.prepareTransaction(appCompatActivity)) != null) {
                // The last argument 24 is 8 plus 16, so the cancel and sure texts default to null
                // while the title and message are kept.
                MiniDialogFragment newInstance = MiniDialogFragment.companion.newInstance(new DialogConfig(R.layout.mini_iknow_dialog, title, msg, null, null, 24), null);
                ExtFunctionsKt.showAllowingStateLoss(newInstance, prepareTransaction, MiniDialogFragment.getFragmentTag());
            }
        }
    }

    /**
     * Immutable set of values read by onCreateView: the layout resource picks the branch, and each
     * branch uses only some of the texts.
     */
    public static final class DialogConfig {
        public final String cancelText;
        public final int layoutRes;
        public final CharSequence message;
        public final String sureText;
        public final String title;

        // Bits of the last argument mark the arguments that take their default values
        public DialogConfig(int layoutRes, String title, CharSequence message, String cancelText, String sureText, int defaults) {
            // Bit 2 sets the title to the empty string, bit 4 sets the message to null, bit 8 sets
            // the cancel text to null and bit 16 sets the sure text to null; for example, 24 drops
            // both button texts.
            title = (defaults & 2) != 0 ? "" : title;
            message = (defaults & 4) != 0 ? null : message;
            cancelText = (defaults & 8) != 0 ? null : cancelText;
            sureText = (defaults & 16) != 0 ? null : sureText;
            this.layoutRes = layoutRes;
            this.title = title;
            this.message = message;
            this.cancelText = cancelText;
            this.sureText = sureText;
        }
    }

    /**
     * The same tag is used to find the old dialog in prepareTransaction and to add the new one, so
     * a new dialog replaces the one shown under it.
     */
    public static final String getFragmentTag() {
        return "MPayDialogFragment";
    }

    @Override // androidx.fragment.app.Fragment, androidx.fragment.app.DialogFragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The normal dialog style, combined with the app's own dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme_MPayDialog);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window;
        // A null inflater ends the call with an exception.
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        DialogConfig dialogConfig2 = this.dialogConfig;
        // A fragment without a config shows an empty TextView instead of a dialog layout.
        if (dialogConfig2 == null) {
            return new TextView(layoutInflater.getContext());
        }
        Dialog dialog = getDialog();
        // A null dialog here throws rather than skipping the window step.
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
        window = dialog.getWindow();
        // Match the dialog's system UI visibility to the host activity's
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                Activity requireActivity = requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                Window window2 = requireActivity.getWindow();
                Intrinsics.checkNotNullExpressionValue(window2, "requireActivity().window");
                View decorView2 = window2.getDecorView();
                Intrinsics.checkNotNullExpressionValue(decorView2, "requireActivity().window.decorView");
                // Skipped when the dialog has no window or its window has no decor view.
                decorView.setSystemUiVisibility(decorView2.getSystemUiVisibility());
            }
        }
        // Any layout other than the three handled below gets an empty TextView.
        int i = dialogConfig2.layoutRes;
        if (i == R.layout.mini_simple_dialog) {
            // Required children here are the button row and the cancel, close, sure and title
            // views; the root must be a FrameLayout.
            View inflate = layoutInflater.inflate(R.layout.mini_simple_dialog, viewGroup);
            // id names the view currently being looked up, so the exception below names the first
            // required child that is missing.
            int id = R.id.bottom_button_layout;
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.bottom_button_layout);
            if (linearLayout != null) {
                id = R.id.dialog_cancel;
                AutoFontTextView autoFontTextView = (AutoFontTextView) inflate.findViewById(R.id.dialog_cancel);
                if (autoFontTextView != null) {
                    id = R.id.dialog_close;
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.dialog_close);
                    if (imageView != null) {
                        FrameLayout frameLayout = (FrameLayout) inflate;
                        id = R.id.dialog_sure;
                        AutoFontTextView autoFontTextView2 = (AutoFontTextView) inflate.findViewById(R.id.dialog_sure);
                        if (autoFontTextView2 != null) {
                            id = R.id.dialog_title;
                            TextView textView = (TextView) inflate.findViewById(R.id.dialog_title);
                            if (textView != null) {
                                // Cancel and close only dismiss; they never call the confirm
                                // listener.
                                View.OnClickListener dismissListener = new View.OnClickListener() {
                                    @Override // android.view.View.OnClickListener
                                    public final void onClick(View view) {
                                        MiniDialogFragment.this.dismiss();
                                    }
                                };
                                Intrinsics.checkNotNullExpressionValue(textView, "simpleDialog.dialogTitle");
                                // Texts come from the config; a null cancel or sure text leaves
                                // that button without text.
                                textView.setText(dialogConfig2.title);
                                Intrinsics.checkNotNullExpressionValue(autoFontTextView, "simpleDialog.dialogCancel");
                                autoFontTextView.setText(dialogConfig2.cancelText);
                                Intrinsics.checkNotNullExpressionValue(autoFontTextView2, "simpleDialog.dialogSure");
                                autoFontTextView2.setText(dialogConfig2.sureText);
                                autoFontTextView.setOnClickListener(dismissListener);
                                imageView.setOnClickListener(dismissListener);
                                autoFontTextView2.setOnClickListener(new View.OnClickListener() {
                                    @Override // android.view.View.OnClickListener
                                    public final void onClick(View view) {
                                        // Dismisses first, allowing state loss, then passes the
                                        // clicked view to the confirm listener.
                                        MiniDialogFragment.this.dismissAllowingStateLoss();
                                        View.OnClickListener confirmListener = MiniDialogFragment.this.confirmListener;
                                        if (confirmListener != null) {
                                            confirmListener.onClick(view);
                                        }
                                    }
                                });
                                // Returns the inflated root cast to FrameLayout; a root of another
                                // type throws ClassCastException.
                                return frameLayout;
                            }
                        }
                    }
                }
            }
            // Reached only through a failed lookup, since every success path returns.
            String resourceName = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else if (i == R.layout.mini_iknow_dialog) {
            // Required children here are the message, scroll view, sure button, title and title
            // row; the close icon is optional and is wired only if present.
            View inflate2 = layoutInflater.inflate(R.layout.mini_iknow_dialog, viewGroup);
            int id = R.id.dialog_i_know_message;
            TextView textView2 = (TextView) inflate2.findViewById(R.id.dialog_i_know_message);
            if (textView2 != null) {
                id = R.id.dialog_i_know_scroll_view;
                MaxHeightScrollView maxHeightScrollView = (MaxHeightScrollView) inflate2.findViewById(R.id.dialog_i_know_scroll_view);
                if (maxHeightScrollView != null) {
                    id = R.id.dialog_i_know_sure;
                    AutoFontTextView autoFontTextView3 = (AutoFontTextView) inflate2.findViewById(R.id.dialog_i_know_sure);
                    if (autoFontTextView3 != null) {
                        id = R.id.dialog_i_know_title;
                        AutoFontTextView autoFontTextView4 = (AutoFontTextView) inflate2.findViewById(R.id.dialog_i_know_title);
                        if (autoFontTextView4 != null) {
                            id = R.id.title_layout;
                            LinearLayout linearLayout2 = (LinearLayout) inflate2.findViewById(R.id.title_layout);
                            if (linearLayout2 != null) {
                                FrameLayout frameLayout2 = (FrameLayout) inflate2;
                                // Both the close icon and the sure button only dismiss; this
                                // layout never calls the confirm listener.
                                View.OnClickListener dismissListener2 = new View.OnClickListener() {
                                    @Override // android.view.View.OnClickListener
                                    public final void onClick(View view) {
                                        MiniDialogFragment.this.dismissAllowingStateLoss();
                                    }
                                };
                                ImageView imageView2 = (ImageView) inflate2.findViewById(R.id.dialog_i_know_close);
                                MaxHeightScrollView maxHeightScrollView2 = (MaxHeightScrollView) inflate2.findViewById(R.id.dialog_i_know_scroll_view);
                                if (imageView2 != null) {
                                    imageView2.setOnClickListener(dismissListener2);
                                }
                                if (maxHeightScrollView2 != null) {
                                    maxHeightScrollView2.setMaxHeight(ExtFunctionsKt.getDimensionPixelSize(R.dimen.i_know_scroll_view_max_height));
                                }
                                autoFontTextView3.setOnClickListener(dismissListener2);
                                Intrinsics.checkNotNullExpressionValue(autoFontTextView4, "iKnowDialog.dialogIKnowTitle");
                                autoFontTextView4.setText(dialogConfig2.title);
                                Intrinsics.checkNotNullExpressionValue(textView2, "iKnowDialog.dialogIKnowMessage");
                                // The message is a CharSequence, so styled text keeps its spans.
                                textView2.setText(dialogConfig2.message);
                                return frameLayout2;
                            }
                        }
                    }
                }
            }
            String resourceName2 = inflate2.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
        } else if (i == R.layout.mini_error_dialog) {
            // Required children here are the button row, sure button and title; this layout shows
            // neither the message nor a cancel text.
            View inflate3 = layoutInflater.inflate(R.layout.mini_error_dialog, viewGroup);
            int id = R.id.bottom_button_layout;
            LinearLayout linearLayout3 = (LinearLayout) inflate3.findViewById(R.id.bottom_button_layout);
            if (linearLayout3 != null) {
                FrameLayout frameLayout3 = (FrameLayout) inflate3;
                id = R.id.dialog_sure;
                AutoFontTextView autoFontTextView5 = (AutoFontTextView) inflate3.findViewById(R.id.dialog_sure);
                if (autoFontTextView5 != null) {
                    id = R.id.dialog_title;
                    TextView textView3 = (TextView) inflate3.findViewById(R.id.dialog_title);
                    if (textView3 != null) {
                        Intrinsics.checkNotNullExpressionValue(textView3, "simpleDialog.dialogTitle");
                        textView3.setText(dialogConfig2.title);
                        Intrinsics.checkNotNullExpressionValue(autoFontTextView5, "simpleDialog.dialogSure");
                        autoFontTextView5.setText(dialogConfig2.sureText);
                        // As in the simple layout, the sure button dismisses first and then calls
                        // the confirm listener if one is set.
                        autoFontTextView5.setOnClickListener(new View.OnClickListener() {
                            @Override // android.view.View.OnClickListener
                            public final void onClick(View view) {
                                MiniDialogFragment.this.dismissAllowingStateLoss();
                                View.OnClickListener confirmListener = MiniDialogFragment.this.confirmListener;
                                if (confirmListener != null) {
                                    confirmListener.onClick(view);
                                }
                            }
                        });
                        return frameLayout3;
                    }
                }
            }
            String resourceName3 = inflate3.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
        } else {
            return new TextView(layoutInflater.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment, androidx.fragment.app.DialogFragment
    public void onDestroyView() {
        super.onDestroyView();
    }
}
