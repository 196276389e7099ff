/*
 * Gives a view a rounded-rectangle outline taken from the button's clip bounds and corner radius,
 * not from the view's own size.
 */
package app.zennorio.layout;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.cloudgame.commonui.view.RoundCornerButton;

public final class RoundCornerOutlineProvider extends ViewOutlineProvider {

  public final RoundCornerButton button;

  public RoundCornerOutlineProvider(RoundCornerButton button) {
    this.button = button;
  }

  @Override
  public void getOutline(View view, Outline outline) {
    Rect rect = button.clipBounds;
    // With no clip bounds, the outline is left unset.
    if (rect != null && outline != null) {
      outline.setRoundRect(rect, button.cornerRadius);
    }
  }
}
