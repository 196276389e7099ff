/*
 * Inflates the bad-network download dialog layout and finds its five child views by id once, in
 * the private constructor. Because that constructor is private, the static inflate method is the
 * only way to obtain an instance.
 */
package app.cloud.game.lib.gaming.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.xy3dminicg.R;

/**
 * Views of gaming_dialog_bad_network_download: the tip, the download progress and two buttons.
 */
public final class GamingDialogBadNetworkDownloadBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final TextView contentTv;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView progressTv;
  @NonNull public final Button leftBtn;
  @NonNull public final Button rightBtn;

  private GamingDialogBadNetworkDownloadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null when an id is missing from the layout. The fields are marked
    // @NonNull but nothing checks this, so a renamed id only fails at the view's first use.
    this.contentTv = rootView.findViewById(R.id.content_tv);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.progressTv = rootView.findViewById(R.id.progress_tv);
    this.leftBtn = rootView.findViewById(R.id.left_btn);
    this.rightBtn = rootView.findViewById(R.id.right_btn);
  }

  @NonNull
  public static GamingDialogBadNetworkDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must add the root to a dialog or
    // window itself; the cast assumes the layout's root element is a LinearLayout.
    return new GamingDialogBadNetworkDownloadBinding((LinearLayout) inflater.inflate(R.layout.gaming_dialog_bad_network_download, null, false));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
