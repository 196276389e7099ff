/*
 * Builds and holds the views of a dialog whose root is a FrameLayout: title and message texts,
 * cancel and confirm AutoFontButtons and a CheckBox held as noRemindCheckBox. The static inflate
 * method creates the layout and checks that each required child exists. Only then does it
 * construct the binding, so a returned instance has every field set. getRoot returns the root.
 */
package app.gaming.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.xy3dminicg.R;

public final class MobileNetworkRemindBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final CheckBox noRemindCheckBox;
    @NonNull
    public final AutoFontButton cancelButton;
    @NonNull
    public final AutoFontButton confirmButton;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final AutoFontTextView titleText;

    /**
     * Arguments fill fields by position. dialogCancel and dialogSure are both AutoFontButton, so
     * swapping them still compiles.
     */
    public MobileNetworkRemindBinding(@NonNull FrameLayout rootView, @NonNull AutoFontButton dialogCancel, @NonNull TextView dialogMessage, @NonNull AutoFontButton dialogSure, @NonNull AutoFontTextView dialogTitle, @NonNull CheckBox noRemindCheckBox, @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.cancelButton = dialogCancel;
        this.messageText = dialogMessage;
        this.confirmButton = dialogSure;
        this.titleText = dialogTitle;
        this.noRemindCheckBox = noRemindCheckBox;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MobileNetworkRemindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself rather than the parent,
        // and the FrameLayout cast below depends on that. Attaching is then done by hand. If
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.gaming_dialog_mobile_network_remind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // id is updated before each lookup, so when a view is missing, id still names that view.
        // For example, if dialog_sure is absent, id holds R.id.dialog_sure when the nested checks
        // fall through.
        int id = R.id.dialog_cancel;
        AutoFontButton cancel = root.findViewById(id);
        if (cancel != null) {
            id = R.id.dialog_message;
            TextView message = root.findViewById(id);
            if (message != null) {
                id = R.id.dialog_sure;
                AutoFontButton sure = root.findViewById(id);
                if (sure != null) {
                    id = R.id.dialog_title;
                    AutoFontTextView title = root.findViewById(id);
                    if (title != null) {
                        id = R.id.gaming_no_remind_check;
                        CheckBox noRemind = root.findViewById(id);
                        if (noRemind != null) {
                            id = R.id.title_layout;
                            LinearLayout titleLayout = root.findViewById(id);
                            if (titleLayout != null) {
                                // Reached only when all six lookups succeed. The cast assumes the
                                // layout's root is a FrameLayout and fails with ClassCastException
                                // otherwise.
                                return new MobileNetworkRemindBinding((FrameLayout) root, (AutoFontButton)cancel, message, sure, (AutoFontTextView)title, noRemind, titleLayout);
                            }
                        }
                    }
                }
            }
        }
        // When attachToParent was true, the root is already in parent at this point and stays
        // there even though this exception is thrown.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
