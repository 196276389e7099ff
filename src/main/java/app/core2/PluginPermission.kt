package app.core2

import android.app.Activity
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.gaming.keymap.ExtFunctionsKt
import app.service.api.DialogHandle
import app.service.api.ItemCallback
import app.service.api.ResultCallback
import app.platform.misc.AuthResult
import app.session.ui.BaseActivity
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import com.netease.xy3dminicg.R
import com.netease.android.cloudgame.enhance.utils.PermissionActivity
import java.util.Locale

class PluginPermission : DialogHandle {
    @JvmField
    val logTag = "PluginPermission"

    // Only on Xiaomi devices: true when app ops ignore fine location for the calling uid.
    override val isAttached: Boolean
        get() {
            if (!Build.MANUFACTURER.lowercase(Locale.getDefault())
                    .contains("xiaomi")
            ) {
                return false
            }
            val op : AppOpsManager = CGApp.getApplication().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Outside a binder call this returns the app's own uid, so the check applies to this
            // app.
            val uid = Binder.getCallingUid()
            val mode: Int = op.checkOp("android:fine_location", uid, CGApp.getApplication().getPackageName())
            // Only MODE_IGNORED counts; any other mode, errored included, yields false.
            return mode == AppOpsManager.MODE_IGNORED
        }

    @JvmField
    var permission: String? = null

    @JvmField
    var granted = false

    @JvmField
    var permanentlyDenied = false
    override val isEnabled: Boolean
        get() = granted
    override val isVisible: Boolean
        get() = permanentlyDenied

    override fun dismiss() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", CGApp.getApplication().getPackageName(), null)
        intent.setData(uri)
        // Needed because the activity starts from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            CGApp.getApplication().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Falls back to the general settings screen, then to a toast if neither screen exists.
            try {
                CGApp.getApplication().startActivity(Intent(Settings.ACTION_SETTINGS))
            } catch (e2: ActivityNotFoundException) {
                ExtFunctionsKt.showToastRes(R.string.common_go_setting)
            }
        }
        return
    }

    @JvmField
    var requestCode = 0
    override fun show(activity: Activity) {
        // Local copy so the nullable var can be smart-cast below.
        val permission = this.permission
        if (permission == null) {
            // With no permission set, the result is not granted and not permanently denied.
            notifyResult(false, false)
            return
        }
        val granted = ContextCompat.checkSelfPermission(
            activity,
            permission
        ) == PackageManager.PERMISSION_GRANTED
        // Permanently denied means not granted and no rationale to show; the rationale is also
        // false for a permission never requested yet.
        notifyResult(
            granted,
            !granted && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        )
    }

    fun notifyResult(granted: Boolean, permanentlyDenied: Boolean) {
        // Both fields are set before the listener runs, so onLoaded reads the new state.
        this.granted = granted
        this.permanentlyDenied = permanentlyDenied
        this.listener?.onLoaded(this)
        NcgLog.infoObjects(logTag, "done", permission, granted, permanentlyDenied)
    }

    fun requestPermission(permission: String, activity: Activity) {
        // A BaseActivity receives the result through pendingCallback; any other activity goes
        // through PermissionActivity instead.
        if (activity is BaseActivity) {
            activity.pendingCallback = this
            ActivityCompat.requestPermissions(activity, arrayOf(permission), 1)
            NcgLog.infoObjects(logTag, "realRequestPermission", activity)
        } else {
            PermissionActivity.launch(permission, this)
            NcgLog.infoObjects(logTag, "realRequestPermission", "new")
        }
    }

    @JvmField
    @JvmField
    var listener: ItemCallback? = null

    @JvmField
    @JvmField
    var permissionSnapshot: ResultCallback<AuthResult>? = null
}
