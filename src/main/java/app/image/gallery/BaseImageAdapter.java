/*
 * Keeps a list of items for a RecyclerView adapter and binds each row by tagging its view with the
 * row's item and loading that item's thumbnail into the row's image. The two-argument bind passes
 * an empty payload list to the three-argument bind, so both entry points run the same code. The
 * item count comes from the same list.
 */
package app.image.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import app.imageload.GlideImageLoader;
import app.imageload.ImageLoader;
import app.imageload.ImageLoaderHolder;
import app.imageload.ImageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseImageAdapter<VH extends RecyclerView.ViewHolder,T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * 适配器数据列表
   */
  public final ArrayList<T> items;

  public BaseImageAdapter() {
    super();
    // The list is created once and never replaced. Callers change it in place, and binding and
    // getItemCount read it by position, so each change must be followed by a notify call on the
    // adapter.
    this.items = new ArrayList<T>();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    List<Object> payloads = Collections.emptyList();
    onBindViewHolder(holder, position, payloads);

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    View view = holder.itemView;
    // The tag lets code that only receives the row's view get back to the bound item.
    view.setTag(items.get(position));
    // the only subclass is ThumbnailAdapter, so its thumbnail binding is done here
    BaseImageAdapter adapter = (ThumbnailAdapter) this;
    // Binding needs this adapter to be a ThumbnailAdapter holding ImageInfo items and the holder
    // to be a ThumbViewHolder. Any other type fails these casts with a ClassCastException.
    ThumbnailAdapter.ThumbViewHolder viewHolder = (ThumbnailAdapter.ThumbViewHolder) holder;
    ImageLoader loader = ImageLoaderHolder.defaultLoader;
    Context context = viewHolder.getContext();
    ImageView thumbImage = viewHolder.getThumbImage();
    // The item's thumb field becomes the image request. The default loader must be the Glide
    // loader for the cast on the next line to hold.
    String thumb = ((ImageInfo) adapter.items.get(position)).thumb;
    ((GlideImageLoader) loader).load(context, thumbImage, new ImageRequest(thumb));

  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

}
