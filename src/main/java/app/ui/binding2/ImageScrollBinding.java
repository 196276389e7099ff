/*
 * Wraps a FrameLayout-rooted layout that pairs an icon image with a ScrollView of title and body
 * text and a RecyclerView list, giving callers final typed handles to each. Construction only
 * stores references, and getRoot returns the frame.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class ImageScrollBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView contentTitleTv;

  @NonNull
  public final AutoFontTextView contentTextTv;

  @NonNull
  public final RecyclerView contentListView;

  /**
   * Nothing is configured on the views here. Any adapter for contentListView is the caller's to
   * set, since this class only holds the reference.
   */
  public ImageScrollBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView iconView,
      @NonNull ScrollView contentScroll, @NonNull View dividerView, @NonNull TextView contentTitleTv,
      @NonNull AutoFontTextView contentTextTv, @NonNull RecyclerView contentListView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.contentScroll = contentScroll;
    this.contentTitleTv = contentTitleTv;
    this.contentTextTv = contentTextTv;
    this.contentListView = contentListView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
