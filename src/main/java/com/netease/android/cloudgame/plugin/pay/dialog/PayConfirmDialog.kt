/*
 * Shows a payment-method picker for one recharge item and starts the order. onCreate builds a
 * horizontal list of two methods with the first preselected, fills in price texts and reports the
 * dialog being shown. The confirm button reports the choice and posts an order request whose
 * success callback gets this dialog and the chosen method. createOrder shows a reusable loading
 * dialog and queries that order's status. Dismissing this dialog also dismisses the loading
 * dialog.
 */
package com.netease.android.cloudgame.plugin.pay.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.gaming.keymap.ExtFunctionsKt
import app.network.RuntimeEnv
import app.session.model.PayOrder
import app.session.model.PayResult
import app.pay.adapter.PayTypeAdapter
import pay.binding.AgreementBinding
import pay.binding.PayMethodListBinding
import app.zennorio.pay.confirm.ErrorToastCallback
import app.zennorio.pay.confirm.OrderFailureCallback
import app.zennorio.pay.confirm.OrderStatusCallback
import app.zennorio.pay.confirm.OrderStatusRequest
import app.zennorio.pay.confirm.PayOrderCallback
import app.zennorio.pay.confirm.PayRequest
import pay.method.PayMethod
import app.recharge.view.RechargeItemDecoration
import app.platform.misc.ActionCallback
import app.core2.EnhanceManager
import app.common.util.FontUtils
import app.core.callback.ReporterImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.android.cloudgame.commonui.dialog.BaseDialog
import com.netease.android.cloudgame.enhance.analysis.ReportLevel
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo
import com.netease.android.cloudgame.plugin.pay.R

/**
 * 支付方式确认框
 */
class PayConfirmDialog(
    activity: Activity,
    val rechargeInfo: RechargeInfo,
    val from: String?,
    val callback: ActionCallback?,
    callbackOrder: ActionCallback?
) : BaseDialog(activity, R.style.PayConfirmDialogTheme) {
    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: PayMethodListBinding
    lateinit var adapter: PayTypeAdapter

    /**
     * Loading dialog created lazily by createOrder and reused on later calls.
     */
    var customDialog: Dialog? = null

    override fun onCreate(bundle: Bundle?) {
        binding = PayMethodListBinding.inflate(layoutInflater)
        contentView = binding.rootView
        backgroundColor = ExtFunctionsKt.getColorRes(R.color.enhance_global_transparent)
        super.onCreate(bundle)
        // Adds the host activity's window flags to this dialog's window, so flags such as
        // fullscreen carry over; flags already on the dialog are kept.
        window?.addFlags(activityContext.window.attributes.flags)
        setCanceledOnTouchOutside(false)
        binding.apply {
            methodList.addItemDecoration(RechargeItemDecoration())
            (methodList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            methodList.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = PayTypeAdapter(context).apply {
                // Index 0 preselects the first method, so confirming works without a tap.
                selectedIndex = 0
            }
            // Both branches list WeChat first and Alipay second, so index 0 always points at
            // WeChat; only the variant type differs.
            if (FontUtils.containsThree(1, 2, 3)) {
                adapter.setContent(
                    listOf(PayMethod.WechatPayMethodSelectable.INSTANCE, PayMethod.AliPayMethodSelectable.INSTANCE)
                )
            } else {
                adapter.setContent(
                    listOf(PayMethod.WechatPayMethod.INSTANCE, PayMethod.AliPayMethod.INSTANCE)
                )
            }
            methodList.adapter = adapter
            // Looked up by id with safe calls, so a layout without these views simply skips
            // setting their text.
            val priceText: TextView? = rootView.findViewById(R.id.price_tv)
            val titleText: TextView? = rootView.findViewById(R.id.title_tv)
            priceText?.text = ExtFunctionsKt.formatStringRes(R.string.pay_symbol_param, rechargeInfo.priceText())
            titleText?.text = ExtFunctionsKt.formatStringRes(R.string.pay_confirm_with_param, rechargeInfo.priceText())
            confirmButton.text =
                ExtFunctionsKt.formatStringRes(
                    R.string.pay_btn_text_param,
                    rechargeInfo.priceText() ?: "",
                    ExtFunctionsKt.getStringRes(R.string.pay_right_now)
                )

            ExtFunctionsKt.setOnClickFastListener(iconImage) {
                dismiss()
            }

            ExtFunctionsKt.setOnClickFastListener(confirmButton) {
                // getOrNull yields null when selectedIndex is outside the list, which leads to the
                // tip toast instead of an order.
                val payMethod = adapter.contentItems.getOrNull(adapter.selectedIndex) as PayMethod?
                if (payMethod == null) {
                    ExtFunctionsKt.showToastRes(R.string.pay_select_pay_type_tips)
                } else {
                    (EnhanceManager.getCallback() as ReporterImpl).reportV2(
                        ReportLevel.NORMAL,
                        if (rechargeInfo.vipType == 0) "mini_vip_time_paymennt_confirm" else "mini_vip_member_paymennt_confirm",
                        hashMapOf(
                            Pair("recharge_id", rechargeInfo.rechargeId ?: ""),
                            Pair("pay_type", payMethod.channel ?: "")
                        )
                    )
                    // from may be null; it is sent nested under extra rather than as a top-level
                    // parameter.
                    val extra = hashMapOf(Pair("from", from))
                    val payRequest = PayRequest(RuntimeEnv.buildUrl("/api/v2/orders"))
                    payRequest.params["recharge_id"] = rechargeInfo.rechargeId
                    payRequest.params["pay_method"] = payMethod.bridgeKey
                    payRequest.params["extra"] = extra
                    // The success callback gets this dialog and the chosen method; errors only
                    // show a toast through the shared error callback.
                    payRequest.successCallback = PayOrderCallback<PayResult>(this@PayConfirmDialog, payMethod)
                    payRequest.errorCallback = ErrorToastCallback.INSTANCE
                    SimpleHttp.instance.runOnPool(payRequest)
                }
            }
        }
        // Agreement links are wired after the main binding; the view report follows once per
        // onCreate.
        initBottomAgreement()

        (EnhanceManager.getCallback() as ReporterImpl).reportV2(
            ReportLevel.NORMAL,
            if (rechargeInfo.vipType == 0) "mini_vip_time_paymennt" else "mini_vip_member_paymennt",
            hashMapOf(Pair("recharge_id", rechargeInfo.rechargeId ?: ""))
        )
    }

    /**
     * AgreementBinding binds to the same root view, so the agreement views must be part of the
     * method list layout.
     */
    private fun initBottomAgreement() {
        AgreementBinding.bind(binding.rootView).apply {
            ExtFunctionsKt.setOnClickFastListener(vipAgreementTv) {
                // Opens the landscape web view with the agreement URL taken from a string
                // resource; the refund link below uses a fixed URL.
                ARouter.getInstance().build("/link/LandscapeWebViewActivity").withString(
                    "URL", ExtFunctionsKt.getStringRes(R.string.config_cloud_agreement)
                ).navigation(context)
            }

            ExtFunctionsKt.setOnClickFastListener(refundAgreementTv) {
                ARouter.getInstance().build("/link/LandscapeWebViewActivity").withString(
                    "URL", "https://webapp.example/license/refund_policy"
                ).navigation(context)
            }
        }
    }

    /**
     * Also dismisses the loading dialog so it does not stay on screen after this dialog closes.
     */
    override fun onDismiss(dialogInterface: DialogInterface?) {
        super.onDismiss(dialogInterface)
        customDialog?.dismiss()
    }

    companion object {
        /**
         * Shows the loading dialog, creating it only on the first call for this dialog, then
         * requests the status of the order named by payInfo.orderId.
         */
        @JvmStatic
        fun createOrder(dialog: PayConfirmDialog, payInfo: PayResult) {
            if (dialog.customDialog == null) {
                val context = dialog.activityContext
                val msg = ExtFunctionsKt.getStringRes(R.string.pay_load_result_tips)
                val cornerRadius = ExtFunctionsKt.dipToPx(4)
                // loading dialog shown while the order result is queried
                val loadingDialog = BaseDialog(
                    context,
                    com.netease.android.cloudgame.commonui.R.style.AppTheme_DialogTheme
                )
                loadingDialog.layoutRes =
                    com.netease.android.cloudgame.commonui.R.layout.common_dialog_loading_layout
                // Content comes from layoutRes here, so any content view or layout params are
                // cleared.
                loadingDialog.contentView = null
                loadingDialog.contentLayoutParams = null
                loadingDialog.cornerRadius = cornerRadius
                loadingDialog.windowMode = BaseDialog.WindowMode.WRAP
                loadingDialog.cancelable = true
                loadingDialog.backgroundColor = null
                // create() builds the dialog's views first; without it the findViewById below
                // would find no message view.
                loadingDialog.create()
                // An empty message leaves the layout's own default text in place.
                if (!TextUtils.isEmpty(msg)) {
                    loadingDialog.findViewById<TextView>(com.netease.android.cloudgame.commonui.R.id.state_message)?.text =
                        msg
                }
                dialog.customDialog = loadingDialog
                loadingDialog.setCanceledOnTouchOutside(false)
            }
            // Shown on every call, even when the dialog was created earlier.
            dialog.customDialog?.show()
            val orderStatusRequest = OrderStatusRequest(
                payInfo,
                RuntimeEnv.buildUrl("/api/v2/orders/%s", payInfo.orderId)
            )
            orderStatusRequest.successCallback = OrderStatusCallback<PayOrder>(dialog)
            // The failure callback gets payInfo as well as the dialog, while the success callback
            // gets only the dialog.
            orderStatusRequest.errorCallback = OrderFailureCallback(dialog, payInfo)
            SimpleHttp.instance.runOnPool(orderStatusRequest)
        }
    }
}
