/*
 * Puts header views first, then content items, then footer views into one RecyclerView list,
 * leaving subclasses to create and bind only the content. Each header or footer View serves as its
 * own item view, and its hashCode is its view type, which onCreateViewHolder matches back to the
 * View. Content changes reported through ListUpdateCallback are shifted by the header count before
 * RecyclerView is notified. Grid, staggered grid and other layouts give headers and footers a full
 * row. setContent replaces the items without notifying, so callers pair it with a notify call or
 * with these callbacks.
 */
package app.zennorio.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.LinkedList;
import java.util.List;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ListUpdateCallback, View.OnClickListener, View.OnLongClickListener {

  public final Context context;

  public final LinkedList<View> headerViews;

  public final LinkedList<T> contentItems;

  public final LinkedList<View> footerViews;

  public HeaderFooterAdapter(Context context) {
    this.context = context;
    headerViews = new LinkedList<>();
    contentItems = new LinkedList<>();
    footerViews = new LinkedList<>();
  }

  // Default-argument form of a single content change: the payload is always null.
  public static void notifyContentChangedDefault(
      HeaderFooterAdapter<?, ?> adapter, int position, Object payload, int defaultMask, Object marker) {
    // Example: with 2 headers, content position 3 refreshes adapter position 5.
    adapter.notifyItemRangeChanged(adapter.headerViews.size() + position, 1, null);
  }

  public final int getHeaderAndContentCount() {
    int size = headerViews.size();
    return getContentCount() + size;
  }

  public final int getContentCount() {
    return contentItems.size();
  }

  /**
   * Positions run headers, then content, then footers; with 2 headers and 5 items, 0–1 are
   * headers, 2–6 are content and 7 onward are footers.
   */
  public final boolean isHeaderPosition(int position) {
    return position < headerViews.size();
  }

  public final boolean isFooterPosition(int position) {
    return position >= getHeaderAndContentCount();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // Only a GridLayoutManager gets a span lookup, which replaces any lookup set before; header
    // and footer rows take the whole span count, and each content item takes one span.
    if (layoutManager instanceof GridLayoutManager) {
      ((GridLayoutManager) layoutManager)
          .setSpanSizeLookup(
              new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                  if (isHeaderPosition(position) || isFooterPosition(position)) {
                    return ((GridLayoutManager) layoutManager).getSpanCount();
                  } else {
                    return 1;
                  }
                }
              });
    }
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    View itemView = holder.itemView;
    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
    if (layoutParams == null) {
      return;
    }
    if (isHeaderPosition(holder.getAdapterPosition())
        || isFooterPosition(holder.getAdapterPosition())) {
      // Staggered grids get a full span, Flexbox params are left as they are, and any other params
      // are stretched to the parent's width.
      if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
        ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
      } else if (!(layoutParams instanceof FlexboxLayoutManager.LayoutParams)) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      itemView.setLayoutParams(layoutParams);
    }
  }

  @Override
  public int getItemCount() {
    return headerViews.size() + getContentCount() + footerViews.size();
  }

  public abstract int getContentViewType(int idx);

  /**
   * Header and footer types are View hash codes, so content types from getContentViewType must not
   * equal any of them, or onCreateViewHolder would hand back that header or footer View.
   */
  @Override
  public int getItemViewType(int position) {
    View viewType;
    if (isHeaderPosition(position)) {
      viewType = headerViews.get(position);
    } else if (isFooterPosition(position)) {
      viewType = footerViews.get(position - getHeaderAndContentCount());
    } else {
      // Receives the content index, not the adapter position.
      return getContentViewType(position - headerViews.size());
    }
    return viewType.hashCode();
  }

  public abstract VH onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType);

  public static final class ExtraViewHolder extends RecyclerView.ViewHolder {
    public ExtraViewHolder(View itemView) {
      super(itemView);
    }
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup viewGroup, int viewType) {
    View viewType1 = null;
    // Headers are searched before footers; a view type matching neither goes to the subclass.
    for (View view : headerViews) {
      if (view.hashCode() == viewType) {
        viewType1 = view;
        break;
      }
    }
    if (viewType1 != null) {
      return new ExtraViewHolder(viewType1);
    }
    for (View view : footerViews) {
      if (view.hashCode() == viewType) {
        viewType1 = view;
        break;
      }
    }
    if (viewType1 != null) {
      return new ExtraViewHolder(viewType1);
    }
    return onCreateContentViewHolder(viewGroup, viewType);
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    if (isHeaderPosition(position) || isFooterPosition(position)) {
      return;
    }
    // The subclass receives the adapter position, not the content index, and toContentIndex
    // converts it; the cast relies on onCreateContentViewHolder having created every content
    // holder.
    onBindContentViewHolder((VH) viewHolder, position, null);
  }

  @Override
  public final void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
    if (isHeaderPosition(position) || isFooterPosition(position)) {
      return;
    }
    onBindContentViewHolder((VH) viewHolder, position, payloads);
  }

  public abstract void onBindContentViewHolder(VH holder, int pos, List<Object> payloads);

  /**
   * Replaces the items without notifying RecyclerView.
   */
  public void setContent(@NonNull List<? extends T> newContentList) {
    contentItems.clear();
    contentItems.addAll(newContentList);
  }

  /**
   * Example: with 2 headers, position 4 maps to content index 2; header and footer positions give
   * -1.
   */
  public final int toContentIndex(int position) {
    if (isHeaderPosition(position) || isFooterPosition(position)) {
      return -1;
    }
    return position - headerViews.size();
  }

  @Override
  public void onInserted(int position, int count) {
    // Example: with 2 headers, 3 items inserted at content position 4 become adapter positions
    // 6–8; then every position from 9 to the end of the list, footers included, is marked changed.
    super.notifyItemRangeInserted(position + headerViews.size(), count);
    super.notifyItemRangeChanged(
        position + count + headerViews.size(), getItemCount() - position - count - headerViews.size());
  }

  @Override
  public void onRemoved(int position, int count) {
    // The changed range starts where the removed block was and runs to the end, footers included,
    // sized by getItemCount at the time of the call.
    super.notifyItemRangeRemoved(position + headerViews.size(), count);
    super.notifyItemRangeChanged(
        position + headerViews.size(), getItemCount() - position - headerViews.size());
  }

  @Override
  public void onMoved(int fromPosition, int toPosition) {
    // Both positions shift by the header count.
    super.notifyItemMoved(
        fromPosition + headerViews.size(), toPosition + headerViews.size());
  }

  @Override
  public void onChanged(int position, int count, Object payload) {
    // The range shifts by the header count, and the payload is passed through unchanged.
    super.notifyItemRangeChanged(
        position + headerViews.size(), count, payload);
  }

  /**
   * Default no-op handlers; this class registers them on no view itself.
   */
  @Override
  public void onClick(View v) {}

  @Override
  public boolean onLongClick(View v) {
    return false;
  }
}
