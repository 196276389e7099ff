/*
 * Draws an image span with extra horizontal margins and a vertical offset, centring the drawable
 * within the line. getSize reserves the drawable width plus both margins and reshapes the line's
 * font metrics around the drawable height. draw then translates the canvas past the left margin to
 * the centred position before drawing.
 */
package app.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PaddedImageSpan extends ImageSpan {
  public final int leftMargin;
  public final int rightMargin;
  public final int verticalOffset;

  public PaddedImageSpan(
      Drawable drawable,
      int leftMargin,
      int rightMargin,
      int verticalOffset) {
    super(drawable);
    this.leftMargin = leftMargin;
    this.rightMargin = rightMargin;
    this.verticalOffset = verticalOffset;
  }

  @Override
  public void draw(
      @NonNull Canvas canvas,
      CharSequence text,
      int start, int end,
      float x,
      int top, int y, int bottom,
      @NonNull Paint paint) {
    Drawable drawable = this.getDrawable();
    canvas.save();
    // Example: top 0, bottom 48, a drawable bottom of 40 and verticalOffset 2 place the drawable
    // at y = (48 - 40) / 2 - 2 = 2; a positive offset moves it up.
    canvas.translate(x + this.leftMargin, top + (bottom - top - drawable.getBounds().bottom) / 2 - this.verticalOffset);
    drawable.draw(canvas);
    canvas.restore();
  }

  @Override
  public int getSize(
      @NonNull Paint paint,
      CharSequence text,
      int start,
      int end,
      @Nullable Paint.FontMetricsInt fontMetricsInt) {
    Drawable drawable = this.getDrawable();
    Rect drawableBounds = drawable.getBounds();
    if (fontMetricsInt != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.bottom - fmPaint.top;
      int drHeight = drawableBounds.bottom - drawableBounds.top;

      // Example: a drawable height of 40 and a font height of 32 give ascent -28 and descent 12,
      // so the line spans 40 px and is shifted up by a quarter of the font height.
      fontMetricsInt.ascent = -(drHeight / 2 + fontHeight / 4);
      fontMetricsInt.top = fontMetricsInt.ascent;
      fontMetricsInt.bottom = drHeight / 2 - fontHeight / 4;
      fontMetricsInt.descent = fontMetricsInt.bottom;
    }

    // The width counts bounds.right, which equals the drawable width only when its bounds start at
    // x 0.
    return leftMargin + drawableBounds.right + rightMargin;
  }

}
