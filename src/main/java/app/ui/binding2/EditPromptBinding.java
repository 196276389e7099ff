/*
 * Keeps final references to the views of a layout rooted at a FrameLayout: two CountPromptEditText
 * fields for title and content, a prompt text, a confirm button and a clear icon. An instance is
 * built once with every view already resolved. getRoot returns the frame so a host can attach the
 * whole layout as one view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.CountPromptEditText;

public final class EditPromptBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AutoFontButton confirmBtn;

  @NonNull
  public final AutoFontTextView promptTv;

  @NonNull
  public final CountPromptEditText titleEt;

  @NonNull
  public final CountPromptEditText contentEt;

  @NonNull
  public final ImageView clearBtn;

  public EditPromptBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cancelBtnForWho, @NonNull AutoFontButton confirmBtn,
      @NonNull AutoFontTextView promptTv, @NonNull CountPromptEditText titleEt,
      @NonNull CountPromptEditText contentEt, @NonNull ImageView clearBtn,
      @NonNull FrameLayout toastRootAlignParenBottom,
      @NonNull ImageView toastDividerHorizontalBottom,
      @NonNull ImageView toastDividerVerticalCenter) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.promptTv = promptTv;
    this.titleEt = titleEt;
    this.contentEt = contentEt;
    this.clearBtn = clearBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
