// Stand-in for the account SDK's widget helpers: the popups it is shown (kept weakly), and the pay
// result log (to the Android log; there is no tracking server).
package com.netease.mpay.widget;

import android.content.Context;
import android.widget.PopupWindow;

import com.netease.mpay.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WidgetUtils {
    private static final WidgetUtils instance = new WidgetUtils();
    private final List<WeakReference<PopupWindow>> popups = new ArrayList<>();

    public static WidgetUtils getInstance() {
        return instance;
    }

    public synchronized void trackPopup(PopupWindow popup) {
        popups.add(new WeakReference<>(popup));
    }

    public static void logPayResult(Context context, String channel, String result) {
        DebugLog.log("pay " + channel + ": " + result);
    }

    public static void logPayError(Context context, String channel, String result, int code, String message) {
        DebugLog.log("pay " + channel + ": " + result + " " + code + " " + message);
    }
}
