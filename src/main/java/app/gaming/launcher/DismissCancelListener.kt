/*
 * Runs the optional cancel listener on dialog dismissal only while the shared flag is still false,
 * passing the ConfirmDialog rather than the dismissed interface.
 */
package app.gaming.launcher

import android.content.DialogInterface
import app.ui.dialog.ConfirmDialog
import kotlin.jvm.internal.Ref

class DismissCancelListener(
    private val handled: Ref.BooleanRef,
    private val dismissCancelListener: DialogInterface.OnCancelListener?,
    private val dialog: ConfirmDialog
) : DialogInterface.OnDismissListener {
    
    override fun onDismiss(di: DialogInterface?) {
        if (!handled.element) {
            dismissCancelListener?.onCancel(dialog)
        }
    }
}
