/*
 * Shows at most one custom scan-code toast at a time through a shared static reference.
 * showLoginToast cancels any earlier toast, shows a new one built by createToastContent and
 * displayToast, and posts a cancel on the main thread ten seconds later. cancelToast clears the
 * reference, so later calls start fresh.
 */
package com.netease.mpay.codescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.mpay.R;
import com.netease.mpay.widget.toast.CustomToast;
import com.netease.mpay.widget.toast.ToastContent;

public class ScanCodeToast {

    private static Toast displayToast(Context context, ToastContent toastContent) {
        Toast toast = new CustomToast(context, false);
        // The offsets choose the anchor: both zero centers the toast, only x zero anchors it
        // top-center, only y zero anchors it left-center, and both non-zero leave gravity at 0.
        // Example: x 0 and y 40 give TOP|CENTER, 40 px down.
        int gravity = 0;
        if (toastContent.getOffsetY() == 0 && toastContent.getOffsetX() == 0) {
            gravity = Gravity.CENTER;
        } else if (toastContent.getOffsetX() == 0) {
            gravity = Gravity.TOP | Gravity.CENTER;
        } else if (toastContent.getOffsetY() == 0) {
            gravity = Gravity.LEFT | Gravity.CENTER;
        }
        toast.setGravity(gravity, toastContent.getOffsetX(), toastContent.getOffsetY());
        toast.setView(toastContent.getView());
        toast.show();
        return toast;
    }

    /**
     * Shared by every caller in the process; it is volatile so reads outside the synchronized
     * cancelToast see the latest toast.
     */
    private static volatile Toast currentToast;

    public static synchronized void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    public static void showLoginToast(final Context context, String text, final int offsetX, final int offsetY) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (null != currentToast) {
            cancelToast();
        }

        currentToast = displayToast(context, createToastContent(context, text, offsetX, offsetY));
        // The hash lets the delayed task leave a newer toast alone. Example: toast A is shown at 0
        // s and B at 4 s; A's task at 10 s sees B's hash and does nothing, and B is cancelled by
        // its own task at 14 s.
        final int hash = currentToast.hashCode();
        // Posting to the main looper runs the delayed cancel on the UI thread, whichever thread
        // called this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // only cancel when the toast shown is still the one posted here
                if (null != currentToast && hash == currentToast.hashCode()) {
                    cancelToast();
                }
            }
        }, 10000);
    }

    private static ToastContent createToastContent(final Context context, final String text, final int offsetX, final int offsetY) {
        final ToastContent toastContent = new ToastContent() {

            @Override
            public int getOffsetX() {
                return offsetX;
            }

            @Override
            public int getOffsetY() {
                return offsetY;
            }

            @Override
            public View getView() {
                // Each getView call inflates a new view and forces its container width to the
                // max-width dimension.
                View toastView;
                LayoutInflater inflater = LayoutInflater.from(context);
                toastView = inflater.inflate(R.layout.netease_mpay__login_scan_code_login_toast, null, false);
                View toastContainer = toastView.findViewById(R.id.netease_mpay__login_scan_code_toast_layout);
                ViewGroup.LayoutParams layoutParams = toastContainer.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__login_scan_code_toast_max_width);
                toastContainer.setLayoutParams(layoutParams);
                TextView toastTextView = toastView.findViewById(R.id.netease_mpay__login_scan_code_toast);
                toastTextView.setText(text);
                return toastView;
            }
        };

        return toastContent;
    }
}
