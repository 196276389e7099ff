/*
 * Holds direct references to the views of a row layout whose root is a LinearLayout, so callers
 * reach the stop button and the orientation text without searching the view tree. getRoot hands
 * back that root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;

public final class ButtonRowBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AutoFontButton stopBtn;

  @NonNull
  public final TextView orientationChoiceTv;

  /**
   * Stores the given references only; no view lookup or null check happens here.
   */
  public ButtonRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullScreenBtnDivider, @NonNull AutoFontButton stopBtn,
      @NonNull TextView orientationChoiceTv) {
    this.rootView = rootView;
    this.stopBtn = stopBtn;
    this.orientationChoiceTv = orientationChoiceTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
