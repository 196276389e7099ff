/*
 * Plain holder for the launcher screen's views. It has no inflate and does no lookup by id:
 * whoever constructs it must already have found every view and pass them in the constructor's
 * order. Each reference is final and is set once in the constructor. getRoot hands back the first
 * argument.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.mini.MiniTopToastView;

/**
 * The views of the mini launcher layout (mini_quick_layout). Fields mirror the constructor
 * arguments one to one and are fixed for the holder's lifetime.
 */
public final class MiniHomeHolder implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AutoFontTextView bottomDisclaimerText;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final LinearLayout gameStart;

  @NonNull
  public final FrameLayout goLogin;

  @NonNull
  public final TextView miniGoLoginText;

  @NonNull
  public final TextView startDesc;

  @NonNull
  public final ProgressBar startProgress;

  @NonNull
  public final MiniTopToastView topToastView;

  @NonNull
  public final TextView version;

  @NonNull
  public final AutoFontTextView topDisclaimerText;

  /**
   * Order matters here. miniGoLoginText, startDesc and version are all TextViews, and both
   * disclaimers are AutoFontTextViews, so swapping two of them still compiles but binds the wrong
   * view.
   */
  public MiniHomeHolder(@NonNull View rootView, @NonNull AutoFontTextView bottomDisclaimerText, @NonNull ImageView bg,
      @NonNull LinearLayout gameStart, @NonNull FrameLayout goLogin, @NonNull TextView miniGoLoginText,
      @NonNull TextView startDesc, @NonNull ProgressBar startProgress, @NonNull MiniTopToastView topToastView,
      @NonNull TextView version, @NonNull AutoFontTextView topDisclaimerText) {
    this.rootView = rootView;
    this.bottomDisclaimerText = bottomDisclaimerText;
    this.bg = bg;
    this.gameStart = gameStart;
    this.goLogin = goLogin;
    this.miniGoLoginText = miniGoLoginText;
    this.startDesc = startDesc;
    this.startProgress = startProgress;
    this.topToastView = topToastView;
    this.version = version;
    this.topDisclaimerText = topDisclaimerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
