/*
 * Shows a centered, title-less dialog with a message and up to two buttons, driven by public
 * fields and chained setters. updateViews looks up the views and copies the fields into them. It
 * runs in onCreate and again from show once the dialog has been created, which show detects by
 * sureButton being set. A click runs the matching listener once and dismisses by default; back
 * cancels only when cancelable is set.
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

import app.xlog.NcgLog;

public final class SimpleDialog extends BaseDialog
    implements View.OnClickListener, DialogInterface.OnKeyListener {

  @Nullable public CharSequence messageText;

  @Nullable public CharSequence sureText;

  @Nullable public View.OnClickListener sureListener;

  @Nullable public CharSequence cancelText;

  @Nullable public View.OnClickListener cancelListener;

  public TextView sureButton;
  public TextView cancelButton;

  /**
   * The layout must contain dialog_message, dialog_sure and dialog_cancel, which updateViews looks
   * up by id.
   */
  @LayoutRes public int layoutRes = R.layout.simple_dialog_notitle;
  public boolean cancelable = true;

  public boolean dismissOnClick = true;

  /**
   * Only fields change here; the views pick them up on the next updateViews.
   */
  public final SimpleDialog setCancelButton(
      @StringRes int id, View.OnClickListener listener) {
    cancelText = getContext().getString(id);
    this.cancelListener = listener;
    return this;
  }

  public final SimpleDialog setMessageRes(@StringRes int id) {
    messageText = getContext().getString(id);
    return this;
  }

  public final SimpleDialog setSureButton(
      @StringRes int id, View.OnClickListener listener) {
    sureText = getContext().getString(id);
    this.sureListener = listener;
    return this;
  }

  /**
   * A positive value is inflated into dialog_custom_container in onCreate; 0 adds nothing.
   */
  public int customLayoutRes = 0;

  public SimpleDialog(Activity context) {
    super(context, R.style.AppTheme_DialogTheme);
  }

  /**
   * Looks up each view on every call, so it works only after setContentView, and it is what
   * assigns sureButton and cancelButton for onClick and show. A button with neither text nor a
   * listener is GONE.
   */
  public final void updateViews() {
    TextView messageView = findViewById(R.id.dialog_message);
    messageView.setText(messageText);
    messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
    sureButton = findViewById(R.id.dialog_sure);
    sureButton.setText(sureText);
    sureButton.setOnClickListener(this);
    sureButton.setVisibility(
        TextUtils.isEmpty(sureText) && sureListener == null ? View.GONE : View.VISIBLE);
    cancelButton = findViewById(R.id.dialog_cancel);
    cancelButton.setText(cancelText);
    cancelButton.setOnClickListener(this);
    cancelButton.setVisibility(
        !TextUtils.isEmpty(cancelText) || cancelListener != null ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void onClick(View view) {
    View.OnClickListener listener;
    // Listeners are cleared before running, so each fires at most once per assignment.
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
    setContentView(layoutRes);
    if(customLayoutRes > 0) {
      FrameLayout known = findViewById(R.id.dialog_custom_container);
      View.inflate(getContext(), customLayoutRes, known);
    }
    // Runs after any custom layout is inflated. onCreate runs only on first creation, so later
    // field changes need updateViews or a later show().
    updateViews();

    Window window = getWindow();
    if (window != null) {
      window.setLayout(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.CENTER);
    }
    setOnKeyListener(this);
    // Touch-outside cancel uses cancelable as it was at creation; later changes affect only the
    // back key.
    setCanceledOnTouchOutside(cancelable);
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Back is consumed even when not cancelable, which keeps the dialog open.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (cancelable) {
        cancel();
      }
      return true;
    }
    return false;
  }

  @Override
  public final void show() {
    // The message is the only required content; without it the dialog is not shown and the call is
    // only logged.
    if (TextUtils.isEmpty(messageText)) {
      NcgLog.errorObjects("nothing to display in dialog,skipping");
      return;
    }
    // onCreate does not run again for a dialog that was already created, so views are refreshed
    // here.
    if (sureButton != null) {
      updateViews();
    }
    super.show();
  }
}
