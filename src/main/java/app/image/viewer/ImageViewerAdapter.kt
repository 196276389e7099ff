/*
 * Pager adapter that keeps its pages in items and wraps each page in a new FrameLayout.
 * instantiateItem casts itself to NormalImageViewerAdapter, so the class works only through that
 * subclass. It builds an ImageItemView whose preview and full image views carry the page position
 * as their tags, and the view carries the page's item. setPrimaryItem takes child 0 of the wrapper
 * as the current V and records its position, so V must match the view type added there.
 */
package app.image.viewer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import app.gaming.keymap.ExtFunctionsKt
import app.xlog.NcgLog
import com.netease.android.cloudgame.plugin.image.R

abstract class ImageViewerAdapter<T, V : View> : PagerAdapter() {
  private val tag = "AbstractImageViewerAdapter"
  val items = ArrayList<T>()
  var currentPosition: Int? = -1
  var currentView: V? = null


  override fun isViewFromObject(view: View, `object`: Any): Boolean {
    // The page key is the wrapper view itself, as returned by instantiateItem.
    return view == `object`
  }

  override fun getCount(): Int = items.size

  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    // Removes the FrameLayout wrapper, which also drops its ImageItemView child.
    container.removeView(`object` as View)
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    NcgLog.infoTagged(tag, "instantiateItem position:$position")
    val contentView = FrameLayout(container.context)
    // item views are built for the normal image viewer adapter
    val adapter = this as NormalImageViewerAdapter
    NcgLog.infoTagged(adapter.logTag, "createItemView ${adapter.items[position]}")
    val view = ImageItemView(container.context, null, 0, 0)
    // Listeners read this tag to know which page was clicked.
    view.viewBinding.imagePreview.tag = position
    ExtFunctionsKt.setOnClickFastListener(view.viewBinding.imagePreview, ImagePreviewClickListener(adapter))
    view.viewBinding.imagePreview.setOnLongClickListener(ItemLongClickListener(0, adapter))
    view.viewBinding.imageView.tag = position
    ExtFunctionsKt.setOnClickFastListener(view.viewBinding.imageView, ImageViewClickListener(adapter))
    view.viewBinding.imageView.setOnLongClickListener(ItemLongClickListener(1, adapter))
    // Stored under an id key so that it does not clash with the position tags on the child views.
    view.setTag(R.id.image_viewer_img_info, items[position])
    contentView.addView(view)
    container.addView(contentView)
    return contentView
  }

  override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
    super.setPrimaryItem(container, position, `object`)
    // Relies on instantiateItem having put the ImageItemView at index 0 of the wrapper; a
    // different V type throws ClassCastException when the view is used.
    @Suppress("UNCHECKED_CAST")
    currentView = (`object` as FrameLayout).getChildAt(0) as V
    currentPosition = position
  }

  /**
   * A null list just empties the adapter.
   */
  fun setItems(items: List<T>?) {
    this.items.clear()
    items?.let { this.items.addAll(it) }
  }

}
