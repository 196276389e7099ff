/*
 * When the payment page reports completion, asks the confirm dialog to create the order for the
 * stored payment result, at most once for each shared flag.
 */
package app.zennorio.pay.confirm

import app.session.model.PayResult
import com.netease.android.cloudgame.gaming.GamePayActivity
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog
import kotlin.jvm.internal.Ref

class PayCompleteCallback internal constructor(
    private val dialog: PayConfirmDialog,
    private val finishedFlag: Ref.BooleanRef,
    private val orderInfo: PayResult
) : GamePayActivity.PayListener {

    override fun onPayDone() {
        // The flag is a shared reference, so a repeated onPayDone call, or another holder that has
        // already set it, skips the order creation.
        if (!finishedFlag.element) {
            finishedFlag.element = true
            PayConfirmDialog.createOrder(dialog, orderInfo)
        }
    }

}
