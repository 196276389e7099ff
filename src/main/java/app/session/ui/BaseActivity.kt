/*
 * Base activity that swaps a visible support action bar for a custom layout and adapts to
 * picture-in-picture when pipHelper is set. pipEnabled is on only between onStart and onStop. A
 * PiP change while it is off finishes the activity. Otherwise, the first child of the content
 * group stays shown and later children are hidden in PiP. Request code 1 shows pendingCallback
 * once, both for permission and activity results. Other request codes go to
 * activityResultCallbacks, which are cleared in onDestroy.
 */
package app.session.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.zennorio.layout.ActionBarHolder
import app.zennorio.layout.NormalActionBar
import app.game.netstats.PictureInPictureHelper
import app.gaming.keymap.ExtFunctionsKt
import app.service.api.DialogHandle
import app.service.api.PluginMarker
import app.xlog.NcgLog
import com.netease.android.cloudgame.commonui.R as CommonR
import com.netease.android.cloudgame.plugin.R
import org.webrtc.SurfaceViewRenderer

/**
 * Activity处理逻辑
 */
@Suppress("DEPRECATION")
open class BaseActivity : AppCompatActivity() {
  /**
   * Fragment state key of the support library, removed so that fragments are not restored from the
   * saved bundle.
   */
  private val savedStateKey = "android:support:fragments"
  /**
   * Every use casts this to PictureInPictureHelper, so it must be that type or null.
   */
  @JvmField var pipHelper: PluginMarker? = null

  private var actionBar: ActionBarHolder? = null

  /**
   * 返回ActionBar
   */
  fun getActionBarView() : NormalActionBar? {
    // Null until installActionBar has run, which happens only when the action bar was showing in
    // onCreate.
    return actionBar as? NormalActionBar
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.let {
      if (it.isShowing) {
        it.setDisplayShowCustomEnabled(true)
        it.setCustomView(R.layout.action_bar_container)
        it.elevation = 0f
        val container = it.customView
        installActionBar(container)
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Remove internal tag from savedInstanceState
    outState.remove(savedStateKey)
  }

  override fun finish() {
    // As task root in PiP, finishAndRemoveTask also removes the task from recents instead of only
    // ending this activity.
    val helper = pipHelper as PictureInPictureHelper?
    if (helper != null && isTaskRoot && helper.inPipMode) {
      finishAndRemoveTask()
      return
    }
    super.finish()
  }

  override fun onBackPressed() {
    // Same task-removal rule as finish, for the back key.
    val helper = pipHelper as PictureInPictureHelper?
    if (helper != null && isTaskRoot && helper.inPipMode) {
      finishAndRemoveTask()
      return
    }
    super.onBackPressed()
  }

    open fun installActionBar(container: View) {
        val actionbarBackground = ExtFunctionsKt.getDrawableRes(R.drawable.actionbar_bg)
        // The background is applied only when the bar is shown, but the status bar color is always
        // set.
        if (supportActionBar?.isShowing == true) {
      supportActionBar?.setBackgroundDrawable(actionbarBackground)
    }
    val statusBarColor = ExtFunctionsKt.getColorRes(R.color.status_bar_color)
    window.statusBarColor = statusBarColor

    this.actionBar = NormalActionBar(container).apply {
      // Routed through onBackPressed so that the PiP task-removal rule also applies to this
      // button.
      container.findViewById<ImageView>(CommonR.id.actionbar_left_btn)?.setOnClickListener {
        onBackPressed()
      }
      this.setTitle(getString(R.string.app_name))
    }
  }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The pending dialog is shown once and then cleared, so a later result with code 1 does
    // nothing.
    if (requestCode == 1) {
      pendingCallback?.show(this)
      pendingCallback = null
    }
  }

  override fun onStart() {
    // Enabled only while started, and turned off again in onStop.
    pipHelper?.let {
      (it as PictureInPictureHelper).pipEnabled = true
    }
    super.onStart()
  }

  override fun onStop() {
    pipHelper?.let {
      (it as PictureInPictureHelper).pipEnabled = false
    }
    super.onStop()
  }

  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
    // A null newConfig throws here before the helper is checked.
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig!!)
    val helper = pipHelper as PictureInPictureHelper? ?: return
    newConfig!!
    // Entering or leaving PiP while stopped closes the activity instead of adapting the layout.
    if (!helper.pipEnabled) {
      finish()
      return
    }
    // Without a content group nothing changes; child 0 is taken as the video renderer.
    val container = helper.findContentGroup(this) ?: return
    val content = container.getChildAt(0)
    if (content is SurfaceViewRenderer) {
      content.setPictureInPicture(isInPictureInPictureMode)
    }
    ExtFunctionsKt.refreshLayout(container)
    // only the first child stays visible in picture-in-picture mode
    for (index in 1 until container.childCount) {
      // Runs from index 1, so child 0 is never hidden.
      container.getChildAt(index)?.visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    NcgLog.infoTagged("BaseActivity", "onActivityResult, request $requestCode, result $resultCode, data == null ${data == null}")
    // Code 1 is handled first; for other codes a registered callback runs and stays registered
    // until onDestroy.
    if (requestCode == 1) {
      pendingCallback?.show(this)
      pendingCallback = null
    } else if (activityResultCallbacks.containsKey(requestCode)) {
      activityResultCallbacks[requestCode]?.onResult(resultCode, data)
    }
  }

  interface ActivityResultCallback {
    fun onResult(result: Int, data: Intent?)
  }

  /**
   * A dialog held until the result with request code 1 arrives.
   */
  var pendingCallback: DialogHandle? = null
  val activityResultCallbacks = HashMap<Int, ActivityResultCallback>()

  override fun onDestroy() {
    super.onDestroy()
    // Drops all callbacks after the framework's own teardown, so no result can reach them later.
    this.activityResultCallbacks.clear()
  }
}
