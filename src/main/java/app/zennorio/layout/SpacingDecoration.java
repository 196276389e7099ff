/*
 * Computes per-item offsets for RecyclerView from a Spacing value: spacing between columns,
 * outerSpacing between rows, and sideMargin and topMargin at the list's edges. Grid layouts locate
 * each item's row and column through the span lookup, then split the gaps so an item's cross-axis
 * offsets always add up to the same itemSize. Linear layouts only check for the first and last
 * position. Without a Spacing, every offset is zero; other layout managers get nothing set.
 */
package app.zennorio.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

  public class Spacing {
    public final int spacing;
    public final int outerSpacing;
    public final int sideMargin;
    public final int topMargin;

    public Spacing(int spacing, int outerSpacing, int sideMargin, int topMargin) {
      this.spacing = spacing;
      this.outerSpacing = outerSpacing;
      this.sideMargin = sideMargin;
      this.topMargin = topMargin;
    }
  }

  /**
   * Read on each getItemOffsets call, so a change takes effect at the next layout.
   */
  public Spacing spacing;

  @Override
  public void getItemOffsets(
          @NonNull Rect outRect,
          @NonNull View view,
          @NonNull RecyclerView parent,
          @NonNull RecyclerView.State state) {
      parent.getLayoutManager().getItemViewType(view);
      Spacing spacing = this.spacing;
      if (spacing == null) {
      outRect.setEmpty();
      return;
    }
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    int pos = parent.getChildAdapterPosition(view);
    // An item with no adapter position keeps whatever outRect already holds.
    if (pos == RecyclerView.NO_POSITION) {
      return;
    }
    int count = parent.getAdapter().getItemCount();
    if (layoutManager == null) {
      return;
    }
    // GridLayoutManager extends LinearLayoutManager, so it must be tested first, or grids would
    // take the linear branch.
    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      int orientation = gridLayoutManager.getOrientation();
      int spanCount = gridLayoutManager.getSpanCount();
      GridLayoutManager.SpanSizeLookup spanSizeLookup =
          gridLayoutManager.getSpanSizeLookup();
      // statistics current view information
      int curSpanIdx = spanSizeLookup.getSpanIndex(pos, spanCount);
      int curSpanSize = spanSizeLookup.getSpanSize(pos);
      // Example: spanCount 4 and an item spanning 2 give 2 columns, and span index 2 is column 1;
      // a full-span item counts as a single column.
      int columnCount = spanCount / curSpanSize;
      int columnIdx = curSpanIdx / curSpanSize;
      int canvasSize = spacing.spacing * (columnCount - 1) + spacing.sideMargin * 2;
      float itemSize = canvasSize / (float) columnCount;
      boolean isRowFirst = true;
      // The item is in the first row when the spans up to and including it fit within spanCount;
      // for example, spanCount 3 with single spans makes positions 0–2 the first row.
      for (int i = 0, sumSpanSize = 0; i <= pos; ++i) {
        sumSpanSize += spanSizeLookup.getSpanSize(i);
        if (sumSpanSize > spanCount) {
          isRowFirst = false;
          break;
        }
      }
      boolean isColumnFirst = (curSpanIdx == 0);
      boolean isRowLast = true;
      int tailSpanSize = 0;
      // A first guess: the item can be in the last row only if the spans from it to the end fit in
      // one row.
      for (int i = count - 1; i >= pos; --i) {
        tailSpanSize += spanSizeLookup.getSpanSize(i);
        if (tailSpanSize > spanCount) {
          isRowLast = false;
          break;
        }
      }
      // Adds how far the item's own row is filled, where a full row counts as spanCount, not 0.
      // Example: 7 single-span items, spanCount 3, position 5: tail 2, rowSpanSize 3, and 2 - 1 +
      // 3 = 4 exceeds 3, so it is not last; position 6 gives 1 - 1 + 1 = 1 and is last.
      if (isRowLast) {
        // span offset within its row at the end of the current item
        int rowSpanSize = 0;
        for (int i = 0; i <= pos; ++i) {
          rowSpanSize += spanSizeLookup.getSpanSize(i);
          if (rowSpanSize > spanCount) {
            rowSpanSize -= spanCount;
          }
        }
        isRowLast = tailSpanSize - spanSizeLookup.getSpanSize(pos) + rowSpanSize <= spanCount;
      }
      boolean isColumnLast = (curSpanIdx + curSpanSize == spanCount);
      float left;
      float top;
      float right;
      float bottom;
      if (orientation == RecyclerView.VERTICAL) {
        if (isRowFirst) {
          top = spacing.topMargin;
        } else {
          // Integer division: an odd outerSpacing loses 1 per gap.
          top = spacing.outerSpacing / 2;
        }
        if (isRowLast) {
          bottom = spacing.topMargin;
        } else {
          bottom = spacing.outerSpacing / 2;
        }

        if(columnCount == 1){
          left = right = spacing.sideMargin;
        } else {
          // Spreads the edge margins across the columns so left plus right equals itemSize.
          // Example: spacing 30, sideMargin 10, 3 columns: itemSize 80/3 ≈ 26.67, so column 0 gets
          // 10 and 16.67, column 1 gets 13.33 and 13.33, and column 2 gets 16.67 and 10, making
          // each inner gap 30.
          left = (itemSize - spacing.sideMargin - spacing.sideMargin) * columnIdx / (columnCount - 1) + spacing.sideMargin;
          right = itemSize - left;
        }
      } else {
        if (isRowFirst) {
          left = spacing.sideMargin;
        } else {
          left = spacing.spacing / 2;
        }
        if (isRowLast) {
          right = spacing.sideMargin;
        } else {
          right = spacing.spacing / 2;
        }

        if(columnCount == 1){
          top = bottom = spacing.topMargin;
        } else {
          // The same spreading as the vertical case, along the vertical axis, with topMargin as
          // the edge margin.
          top = (itemSize - spacing.topMargin - spacing.topMargin) * columnIdx / (columnCount - 1) + spacing.topMargin;
          bottom = itemSize - top;
        }
      }
      // Offsets are truncated toward zero, so a fractional offset can lose up to one pixel per
      // side.
      outRect.set((int)left, (int)top, (int)right, (int)bottom);
    } else if (layoutManager instanceof LinearLayoutManager) {
      int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
      if (orientation == RecyclerView.HORIZONTAL) {
        int left = 0;
        int right = 0;
        // With a single item, position 0 wins, so its end side gets half the spacing instead of
        // sideMargin.
        if (pos == 0) {
          left = spacing.sideMargin;
          right = spacing.spacing / 2;
        } else if (pos == count - 1) {
          left = spacing.spacing / 2;
          right = spacing.sideMargin;
        } else {
          left = spacing.spacing / 2;
          right = spacing.spacing / 2;
        }
        // Top and bottom are topMargin for every item in a horizontal list.
        outRect.set(left, spacing.topMargin, right, spacing.topMargin);
      } else {
        int top = 0;
        int bottom = 0;
        if (pos == 0) {
          top = spacing.topMargin;
          bottom = spacing.outerSpacing / 2;
        } else if (pos == count - 1) {
          top = spacing.outerSpacing / 2;
          bottom = spacing.topMargin;
        } else {
          top = spacing.outerSpacing / 2;
          bottom = spacing.outerSpacing / 2;
        }
        outRect.set(spacing.sideMargin, top, spacing.sideMargin, bottom);
      }
    }
  }
}
