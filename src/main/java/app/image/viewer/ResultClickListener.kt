/*
 * On click, returns the activity's previewItem as an OK result under the key PREVIEW_IMAGE_ITEM
 * and closes the activity.
 */
package app.image.viewer

import android.app.Activity
import android.content.Intent
import android.view.View
import com.netease.android.cloudgame.plugin.image.viewer.ImagePreviewActivity
import kotlin.jvm.internal.Ref

/**
 * 返回预览的数据并关闭页面
 */
class ResultClickListener(private val activity: ImagePreviewActivity, ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.setResult(
            Activity.RESULT_OK, Intent()
                .putExtra("PREVIEW_IMAGE_ITEM", activity.previewItem)
        )
        // The result is set before finish so that it is delivered to the caller.
        activity.finish()
    }

}
