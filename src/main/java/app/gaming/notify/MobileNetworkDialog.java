/*
 * Holds the mobile network reminder view. The constructor inflates MobileNetworkRemindBinding
 * directly into the parent frame, attached at once. DialogParams bundles the texts and callbacks
 * that go with it.
 */
package app.gaming.notify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.gaming.binding.MobileNetworkRemindBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 移动网络提醒 Dialog
 *
 */
public final class MobileNetworkDialog {

  public final FrameLayout parent;
  public MobileNetworkRemindBinding binding;

  public static final class DialogParams {
    public final CharSequence title;
    public final CharSequence message;
    public final CharSequence subMessage;
    public final CharSequence footer;
    /**
     * sureCallback receives a Boolean, and cancelCallback receives a Boolean and a View.
     */
    public final Function1<Boolean, Unit> sureCallback;
    public final Function2<Boolean, View, Unit> cancelCallback;

    /**
     * The wildcard types are narrowed by unchecked casts. This holds because both functions are
     * only ever given Boolean and View arguments.
     */
    @SuppressWarnings("unchecked")
    public DialogParams(CharSequence title, CharSequence message, CharSequence subMessage, CharSequence footer,
        Function1<? super Boolean, Unit> sureCallback, Function2<? super Boolean, ? super View, Unit> cancelCallback) {
      this.title = title;
      this.message = message;
      this.subMessage = subMessage;
      this.footer = footer;
      this.sureCallback = (Function1<Boolean, Unit>) sureCallback;
      this.cancelCallback = (Function2<Boolean, View, Unit>) cancelCallback;
    }
  }

  public MobileNetworkDialog(final FrameLayout parent) {
    this.parent = parent;
    this.binding = MobileNetworkRemindBinding.inflate(LayoutInflater.from(parent.getContext()), this.parent, true);
  }
}
