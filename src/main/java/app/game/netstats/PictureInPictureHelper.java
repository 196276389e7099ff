/*
 * Decides whether the hosting activity may enter picture-in-picture, and enters it with an aspect
 * ratio matched to the video. The static tryEnterPip and isPipAvailable find this helper from any
 * view inside a BaseActivity. tryEnterPip checks the system feature, then the app-op permission
 * through canEnterPip. It then calls enterPip, or shows a dialog leading to openPipSettings.
 * enterPip sets inPipMode, which isInPipMode combines with the platform's own answer.
 */
package app.game.netstats;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.application.CGApp;

import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.notify.NoOpClickListener;
import app.service.api.PluginMarker;
import app.session.ui.BaseActivity;
import app.ui.dialog.SimpleDialog;
import app.xlog.NcgLog;

import org.webrtc.SurfaceViewRenderer;

public class PictureInPictureHelper implements PluginMarker {
    public boolean pipEnabled = false;
    /**
     * Set by enterPip; while it is false, isInPipMode answers false without asking the platform.
     */
    public boolean inPipMode = false;

    /**
     * Returns the first child of the activity's content frame when that child is a ViewGroup.
     * enterPip looks for the video as the first child of that container. Returns null when the
     * frame is missing or empty, or when its first child is a plain view.
     */
    @Nullable
    public final ViewGroup findContentGroup(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                View childView = viewGroup.getChildAt(0);
                if (childView instanceof ViewGroup) {
                    return (ViewGroup) childView;
                }
            }
        }
        return null;
    }

    /**
     * Tries the PiP settings page for this package, then the general settings page, and finally
     * shows a toast; each failed start is logged.
     */
    public final void openPipSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Throwable e) {
            NcgLog.errorStack(e);
            // Fall back to the general settings screen
            try {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Throwable e2) {
                ExtFunctionsKt.showToastRes(com.netease.android.cloudgame.gaming.R.string.common_go_setting);
                NcgLog.errorStack(e2);
            }
        }
    }

    /**
     * Returns false below Android N or when the package manager throws; otherwise the system
     * feature flag decides.
     */
    public boolean hasPipFeature() {
        boolean inPip = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return CGApp.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
            } catch (Exception e) {
            }
        }
        return inPip;
    }

    /**
     * Both the local flag and the platform must agree; below N this is always false.
     */
    public boolean isInPipMode(@NonNull Activity activity) {
        boolean inPip = inPipMode;
        if (!inPip) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode();
    }

    /**
     * Returns true only when the view's activity is a BaseActivity with a helper, the feature
     * exists, permission is granted and enterPip succeeds. A denied permission shows a dialog with
     * a settings button and returns false. Any Throwable from enterPip, such as a rejected aspect
     * ratio, is logged and counts as failure.
     */
    public static boolean tryEnterPip(View view, @Nullable Point expected) {
        Activity activity = ExtFunctionsKt.findActivity(view);
        PluginMarker pipHelper = activity instanceof BaseActivity ? ((BaseActivity) activity).pipHelper : null;
        boolean ok = false;
        if (pipHelper != null) {
            PictureInPictureHelper helper = (PictureInPictureHelper) pipHelper;
            Activity helperActivity = ExtFunctionsKt.findActivity(view);
            boolean result = false;
            if (helperActivity != null && helper.hasPipFeature()) {
                if (helper.canEnterPip(helperActivity)) {
                    try {
                        result = helper.enterPip(helperActivity, expected);
                    } catch (Throwable e) {
                        NcgLog.errorStack(e);
                        result = false;
                    }
                } else {
                    // 当前活动不支持画中画
                    SimpleDialog dialog = new SimpleDialog(helperActivity);
                    dialog.setMessageRes(com.netease.android.cloudgame.gaming.R.string.gaming_pip_permission);
                    dialog.setSureButton(com.netease.android.cloudgame.gaming.R.string.gaming_go_setting, (view2) -> helper.openPipSettings(helperActivity));
                    dialog.setCancelButton(com.netease.android.cloudgame.gaming.R.string.gaming_quit_cancel, NoOpClickListener.INSTANCE);
                    dialog.show();
                    result = false;
                }
            }
            if (result) {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Checks only the system feature and not the app-op permission, so true here does not mean
     * tryEnterPip will succeed.
     */
    public static boolean isPipAvailable(View view) {
        Activity activity = ExtFunctionsKt.findActivity(view);
        PluginMarker pipHelper = activity instanceof BaseActivity ? ((BaseActivity) activity).pipHelper : null;
        boolean avail = pipHelper != null && ((PictureInPictureHelper) pipHelper).hasPipFeature();
        return avail;
    }

    /**
     * Below N the answer is false, and a missing AppOpsManager also gives false. On N and N_MR1
     * there is no PiP app-op to query, so the answer is true. From O onward the op must be
     * MODE_ALLOWED, and from Q onward it is queried with unsafeCheckOpNoThrow. Any other mode
     * counts as denied.
     */
    public final boolean canEnterPip(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        boolean canPip = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 系统版本低于 O
            canPip = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 系统版本高于或者等于 Q
            canPip = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } else {
            // 系统版本在 O-P 之间
            canPip = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        return canPip;
    }

    /**
     * If the content's first child is a SurfaceViewRenderer, it is switched to PiP rendering. The
     * ratio is expected when both its sides are non-zero. Otherwise it is the laid-out content
     * size, or 16:9 in landscape and 9:16 in portrait while that size is still zero. For example,
     * null expected and content of 2400 by 1080 gives 2400/1080.
     */
    public final boolean enterPip(@NonNull Activity activity, Point expected) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ViewGroup parentView = findContentGroup(activity);
        View videoView = parentView != null ? parentView.getChildAt(0) : null;
        if (videoView instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) videoView).setPictureInPicture(true);
        }
        // 设定宽高比
        int height;
        int width;
        if (expected == null || expected.x == 0 || expected.y == 0) {
            boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            width = isPortrait ? 9 : 16;
            height = isPortrait ? 16 : 9;
            if (parentView != null && parentView.getWidth() != 0 && parentView.getHeight() != 0) {
                width = parentView.getWidth();
                height = parentView.getHeight();
            }
        } else {
            width = expected.x;
            height = expected.y;
        }
        // Set before the platform call and not undone if the platform refuses, so isInPipMode
        // still has to ask the platform.
        inPipMode = true;
        // From O the platform's result is returned. Below O the deprecated call returns nothing,
        // so true is assumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Rational rational = new Rational(width, height);
            PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
            params.setAspectRatio(rational);
            return activity.enterPictureInPictureMode(params.build());
        } else {
            // 方法已经废弃，但是依然能使用
            activity.enterPictureInPictureMode();
        }
        return true;
    }
}
