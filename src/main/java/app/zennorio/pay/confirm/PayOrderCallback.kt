/*
 * Handles a successful order response for the pay confirm dialog by starting the matching payment
 * flow. An order without an id only shows an error toast. For H5 methods, only the two WeChat
 * methods are accepted, and only when WeChat is installed; an encoded redirect back to the H5 pay
 * page is built, and a web payment activity is opened whose completion creates the order. Any
 * other method goes straight to the enhance requester with the order's biz data and a result
 * callback.
 */
package app.zennorio.pay.confirm

import app.gaming.keymap.ExtFunctionsKt
import app.network.RuntimeEnv
import app.platform.misc.AppInfo
import app.core2.EnhanceManager
import app.session.model.PayResult
import app.xlog.NcgLog
import com.netease.android.cloudgame.gaming.GamePayActivity
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.pay.R
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog
import pay.method.PayMethod
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

class PayOrderCallback<T> internal constructor(
    private val dialog: PayConfirmDialog,
    private val payType: PayMethod
) : SimpleHttp.SuccessCallback<PayResult> {

    override fun onSuccess(order: PayResult) {
        if (order.orderId.isNullOrEmpty()) {
            ExtFunctionsKt.showErrorToastRes(R.string.common_data_wrong_tips)
            return
        }
        if (payType.isH5) {
            if (payType != PayMethod.WechatPayMethod.INSTANCE && payType != PayMethod.WechatPayMethodSelectable.INSTANCE) {
                ExtFunctionsKt.showErrorToastRes(R.string.pay_type_not_support)
                return
            }

            if (!AppInfo.isWeChatInstalled()) {
                ExtFunctionsKt.showErrorToastRes(R.string.gaming_weixinpay_weixin_not_install)
                return
            }
            val type = "wx"
            // The redirect targets the H5 pay route with the order id and the fixed type "wx".
            var redirectUrl = String.format(
                "${RuntimeEnv.config.h5Url}/#/pay?order=%s&type=%s",
                order.orderId,
                type
            )
            NcgLog.debugTagged("PayConfirmDialog", "redirect_url: $redirectUrl")
            try {
                // Encoding lets the whole redirect travel as one query value; if it throws, the
                // error is logged and the raw URL is used unchanged.
                redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8")
            } catch (e: Exception) {
                NcgLog.errorWithStack("PayConfirmDialog", e)
            }
            // The redirect is appended with "&", so it joins bizData as one more query parameter.
            val url = order.bizData + "&redirect_url=" + redirectUrl
            NcgLog.infoTagged("PayConfirmDialog", "url: $url")
            val finished = false
            // Each launch gets a fresh flag that starts false, so the completion callback can
            // create the order once for this launch.
            GamePayActivity.start(
                dialog.activityContext,
                RuntimeEnv.config.h5Url,
                url,
                PayCompleteCallback(dialog, Ref.BooleanRef().apply {
                    element = finished
                }, order)
            )
        } else {
            // Non-H5 methods skip the redirect and the WeChat checks, and pass the method's payKey
            // and the raw bizData to the requester.
            EnhanceManager.createRequester()
                .pay(dialog.activityContext, payType.payKey, order.bizData, PayResultCallback(dialog))
        }
    }

}
