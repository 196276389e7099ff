/*
 * Drives the loading and reconnect screen inside a given frame. The first call inflates the
 * loading layout into that frame and finds the activity's loading background image, giving it the
 * bundled image or a configured one. Every call then shows or hides the screen from a
 * LoadingState. The first hide sets reconnectShown, so each later show has a hidden background and
 * the input-lost text instead of the loading tip.
 */
package app.gaming.notify;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import app.zennorio.config.MiniV1Config;
import app.gaming.keymap.ExtFunctionsKt;
import app.imageload.GlideImageLoader;
import app.imageload.ImageLoaderHolder;

/**
 * 游戏加载、重连界面
 *
 */
public class LoadingViewController {

  @Nullable
  public View loadingView;
  @Nullable
  public ImageView loadingBackground;
  /**
   * Set only in the hide branch and never reset here, so every show after the first hide takes the
   * reconnect path.
   */
  public boolean reconnectShown = false; // 游戏重连时，无游戏画面之后，显示重连背景图标；重连前，服务器返回游戏内容，之后断连，只显示文字
  public TextView reconnectText;

  /**
   * A mutable box for a non-null Runnable whose action field can be replaced after the holder is
   * handed out.
   */
  public static final class RunnableHolder {
    @NonNull
    public Runnable action;

    public RunnableHolder(@NonNull Runnable action) {
      this.action = action;
    }
  }

  /**
   * An immutable event that tells updateLoading whether the loading screen should be visible.
   */
  public static final class LoadingState {
    public final boolean visible;

    public LoadingState(boolean visible) {
      this.visible = visible;
    }
  }

  public void updateLoading(FrameLayout layout, final LoadingState event) {
    // loadingView also marks the first call. If the layout has no view with that id, it stays null
    // and the next call inflates again.
    if (loadingView == null) {
      LayoutInflater.from(layout.getContext()).inflate(com.netease.android.cloudgame.gaming.R.layout.gaming_view_loading, layout);
      loadingView = layout.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_view_loading);
      reconnectText = layout.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_reconnect_text);

      if (loadingView != null) {
        // The loading view's own background is removed, and the image comes from loadingBackground
        // instead.
        loadingView.setBackground(null);
      }

      Activity activity = ExtFunctionsKt.findActivity(layout);
      // The background image is looked up in the whole activity, not inside layout, so it may sit
      // outside the given frame.
      loadingBackground = activity != null ? activity.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_loading_bg) : null;

      if (loadingBackground != null) {
        // The bundled mini_bg is set first and is also the placeholder while a configured
        // "mini"/"background" value loads.
        loadingBackground.setImageResource(com.netease.android.cloudgame.gaming.R.drawable.mini_bg);
        String background = MiniV1Config.instance.getRawValue("mini", "background");
        if (!TextUtils.isEmpty(background)) {
          ((GlideImageLoader) ImageLoaderHolder.defaultLoader).loadWithPlaceholderRes(loadingBackground.getContext(), loadingBackground, background, com.netease.android.cloudgame.gaming.R.drawable.mini_bg);
        }
      }
    }

    if (event.visible) {
      if (loadingView != null) {
        loadingView.setVisibility(View.VISIBLE);
      }

      if (reconnectShown) {
        if (loadingBackground != null) {
          loadingBackground.setVisibility(View.GONE);
        }
        // A missing text view ends the call early, after the visibilities have already been set.
        if (reconnectText == null) {
          return;
        }
        reconnectText.setText(com.netease.android.cloudgame.gaming.R.string.gaming_input_lost);
      } else {
        if (loadingBackground != null) {
          loadingBackground.setVisibility(View.VISIBLE);
        }
        if (reconnectText == null) {
          return;
        }
        reconnectText.setText(com.netease.android.cloudgame.gaming.R.string.gaming_game_loading_tip);
      }
    } else {
      reconnectShown = true;

      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }

      if (loadingBackground != null) {
        loadingBackground.setVisibility(View.GONE);
      }
    }
  }

}
