/*
 * Builds square thumbnail cells for an image grid and passes taps to a listener as the tapped
 * ImageInfo. onCreateViewHolder sizes each cell from the screen width divided by columnCount and
 * makes the adapter the click listener of each row. onClick reads the ImageInfo from the clicked
 * view's tag, so a tap on a row whose tag is not an ImageInfo, or a tap while listener is null,
 * does nothing.
 */
package app.image.gallery

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gaming.keymap.ExtFunctionsKt
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.plugin.export.data.ImageInfo
import com.netease.android.cloudgame.plugin.image.R

class ThumbnailAdapter(private val columnCount: Int) :
    BaseImageAdapter<ThumbnailAdapter.ThumbViewHolder, ImageInfo>(), View.OnClickListener {

  /**
   * Read once when the adapter is built, so later screen size changes do not resize new cells.
   */
  private val screenSize: Point = ExtFunctionsKt.getScreenSize(CGApp.getApplication())
  var listener: OnThumbClickListener? = null

    class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbImage: ImageView = itemView.findViewById(R.id.thumb_iv)!!
    // context of this view
    val context: Context = itemView.context
  }

  interface OnThumbClickListener {
    fun onImageClick(imageInfo: ImageInfo)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val rootView = inflater.inflate(R.layout.image_gallery_thumb_item, parent, false)
    val viewHolder = ThumbViewHolder(rootView)
        val lp = viewHolder.thumbImage.layoutParams
    // Integer division, e.g. width 1080 with 3 columns gives 360 px for both sides; a columnCount
    // of 0 throws ArithmeticException here.
    lp.width = screenSize.x / columnCount
    lp.height = lp.width
        viewHolder.thumbImage.layoutParams = lp
    // One listener instance serves every row; onClick tells rows apart only by the view's tag.
    rootView.setOnClickListener(this)
    return viewHolder
  }

  override fun onClick(v: View) {
    (v.tag as? ImageInfo)?.let { imageInfo ->
      listener?.onImageClick(imageInfo)
    }
  }
}
