/*
 * Shows a centered dialog with an optional title, a message and up to two buttons, configured
 * through the public fields or the chained setters before showing. onCreate inflates the layout,
 * plus any custom layout, and finds the views. onStart installs the dismiss listener and copies
 * the fields into the views through updateViews, and show does the same when the dialog is already
 * visible. A button click runs the matching listener once and then dismisses by default, while the
 * back key cancels only when cancelable is set.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.android.cloudgame.commonui.R;
import com.netease.android.cloudgame.commonui.dialog.BaseDialog;
import com.netease.android.cloudgame.commonui.view.MaxHeightScrollView;

import app.xlog.NcgLog;

import app.gaming.keymap.ExtFunctionsKt;

public final class ConfirmDialog extends BaseDialog
    implements View.OnClickListener, DialogInterface.OnKeyListener {

  @Nullable public CharSequence titleText;

  @Nullable public CharSequence messageText;

  @Nullable public CharSequence sureText;

  @Nullable public View.OnClickListener sureListener;

  @Nullable public CharSequence cancelText;

  @Nullable public View.OnClickListener cancelListener;

  public TextView titleView;
  public TextView messageView;
  public TextView sureButton;
  public TextView cancelButton;

  public MaxHeightScrollView contentScroll;

  /**
   * Applied to the message view only, each time updateViews runs.
   */
  public int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

  @LayoutRes public int layoutRes = R.layout.simple_dialog;
  /**
   * Touch-outside cancel reads this once in onCreate, while the back key reads it on every press,
   * so a later change affects only the back key.
   */
  public boolean cancelable = true;

  /**
   * When false, a button click still runs its listener but leaves the dialog open.
   */
  public boolean dismissOnClick = true;

  /** Runs when the dialog goes away, by a button, back or a touch outside. */
  @Nullable public DialogInterface.OnDismissListener dismissListener;

  /**
   * The string is read from the resource right away; like the other setters, this changes only
   * fields, which reach the views on the next updateViews.
   */
  public final ConfirmDialog setCancelButton(
      @StringRes int id, View.OnClickListener listener) {
    cancelText = getContext().getString(id);
    this.cancelListener = listener;
    return this;
  }

  public final ConfirmDialog setTitleRes(@StringRes int id) {
    titleText = getContext().getString(id);
    return this;
  }

  public final ConfirmDialog setSureButton(
      @StringRes int id, View.OnClickListener listener) {
    sureText = getContext().getString(id);
    this.sureListener = listener;
    return this;
  }

  /**
   * A positive value names a layout inflated into the dialog_custom_container frame during
   * onCreate; 0 adds nothing.
   */
  public int customLayoutRes = 0;

  public ConfirmDialog(Activity context) {
    super(context, R.style.AppTheme_DialogTheme);
  }

  /**
   * Needs the view fields found in onCreate. A button stays visible when it has text or a listener
   * and is GONE with neither; an empty title or message likewise hides its view.
   */
  public final void updateViews() {
    titleView.setText(titleText);
    titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
    messageView.setText(messageText);
    messageView.setGravity(gravity);
    messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
    sureButton.setText(sureText);
    sureButton.setOnClickListener(this);
    sureButton.setVisibility(
        TextUtils.isEmpty(sureText) && sureListener == null ? View.GONE : View.VISIBLE);
    cancelButton.setText(cancelText);
    cancelButton.setOnClickListener(this);
    cancelButton.setVisibility(
        !TextUtils.isEmpty(cancelText) || cancelListener != null ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void onClick(View view) {
    View.OnClickListener listener;
    // Each listener is cleared before it runs, so it fires at most once; a second tap on the same
    // button reaches no listener unless one is set again.
    if (view == sureButton) {
      listener = sureListener;
      sureListener = null;
      if (listener != null) {
        listener.onClick(view);
      }
    } else if (view == cancelButton) {
      listener = cancelListener;
      cancelListener = null;
      if (listener != null) {
        listener.onClick(view);
      }
    }
    if(dismissOnClick){
      dismiss();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The custom layout is inflated after setContentView because its container exists only in the
    // inflated layout.
    setContentView(layoutRes);
    if(customLayoutRes > 0) {
      FrameLayout known = findViewById(R.id.dialog_custom_container);
      View.inflate(getContext(), customLayoutRes, known);
    }
    Window window = getWindow();
    if (window != null) {
      window.setLayout(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.CENTER);
    }
    setOnKeyListener(this);
    setCanceledOnTouchOutside(cancelable);
    titleView = findViewById(R.id.dialog_title);
    messageView = findViewById(R.id.dialog_message);
    contentScroll = findViewById(R.id.content_scroll_view);
    contentScroll.setMaxHeight(ExtFunctionsKt.getDimensionPixelSize(R.dimen.common_scroll_view_max_height));
    sureButton = findViewById(R.id.dialog_sure);
    cancelButton = findViewById(R.id.dialog_cancel);
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // The back key is consumed even when not cancelable, so the default back handling does not run
    // and the dialog stays open.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (cancelable) {
        cancel();
      }
      return true;
    }
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reapplied on every start, so a dismissListener assigned after creation still takes effect at
    // the next show.
    setOnDismissListener(dismissListener);
    updateViews();
  }

  @Override
  public final void show() {
    // With neither a title nor a message, the dialog is not shown; the call is only logged.
    if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(messageText)) {
      NcgLog.errorObjects("nothing to display in dialog,skipping");
      return;
    }
    // A dialog that is already showing does not run onStart again, so the views are refreshed
    // here.
    if (isShowing()) {
      updateViews();
    }
    super.show();
  }
}
