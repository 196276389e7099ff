/*
 * An ImageViewerAdapter for ImageInfo items shown in ImageItemView pages. The constructor fills
 * the base class's item list from the given list. The nested interface reports long presses and
 * selections by position.
 */
package app.image.viewer;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import java.util.Collections;
import java.util.List;

/**
 * 说明：图片查看列表适配器，需要传入待展示图片列表
 *
 */
public final class NormalImageViewerAdapter extends ImageViewerAdapter<ImageInfo, ImageItemView> {

  public NormalImageViewerAdapter.OnImageActionListener listener;
  public final String logTag;

  public NormalImageViewerAdapter(List list, int mask) {

    super();
    // Bit 1 of mask replaces the given list with an empty one. The no-argument constructor passes
    // null and 1, so it starts with no items.
    if((mask & 1) != 0) {
      list = Collections.emptyList();
    }
    this.logTag = "NormalImageViewerAdapter";
    // Clearing before addAll leaves the items equal to exactly the given list.
    this.getItems().clear();
    this.getItems().addAll(list);
  }

  public NormalImageViewerAdapter() {
    this(null, 1);
  }

  public static interface OnImageActionListener {
    public boolean onImageLongPress(int position);

    public void onImageSelected(int position);

  }

}
