package com.netease.android.cloudgame.plugin.pay.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.gaming.keymap.dipToPx
import app.gaming.keymap.getColorRes
import app.gaming.keymap.getFormattedString
import app.gaming.keymap.getStringRes
import app.gaming.keymap.setOnClickFastListener
import app.gaming.keymap.showToastRes
import app.network.RuntimeEnv
import app.session.model.PayResult
import app.pay.adapter.PayTypeListAdapter
import pay.binding.AgreementBinding
import app.pay.binding.PayConfirmDialogBinding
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
import app.ui.EnvChecker
import app.ui.dialog.AppDialog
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
) : AppDialog(activity, R.style.PayConfirmDialogTheme) {
    /**
     * Both are assigned in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PayConfirmDialogBinding
    lateinit var adapter: PayTypeListAdapter

    /**
     * Loading dialog built on the first createOrder call and reused afterwards; onDismiss closes
     * it together with this dialog.
     */
    var customDialog: Dialog? = null

    override fun onCreate(bundle: Bundle?) {
        binding = PayConfirmDialogBinding.inflate(layoutInflater)
        contentView = binding.root
        backgroundColor = getColorRes(R.color.enhance_global_transparent)
        super.onCreate(bundle)
        // Copies the host activity's window flags so this dialog's window matches the activity.
        window?.addFlags(activityContext.window.attributes.flags)
        // Outside touches do not dismiss; closing goes through backBtn or dismiss().
        setCanceledOnTouchOutside(false)
        binding.apply {
            payTypeRv.addItemDecoration(RechargeItemDecoration())
            (payTypeRv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            payTypeRv.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = PayTypeListAdapter(context).apply {
                // Preselects the first pay method, so payBtn works without the user choosing one.
                selectedIndex = 0
            }
            // Either list has two entries, so the preselected index 0 points at an item.
            if (EnvChecker.isAnyOf(1, 2, 3)) {
                adapter.setContentList(
                    listOf(PayMethod.AltPrimary.INSTANCE, PayMethod.AltSecondary.INSTANCE)
                )
            } else {
                adapter.setContentList(
                    listOf(PayMethod.Primary.INSTANCE, PayMethod.Secondary.INSTANCE)
                )
            }
            payTypeRv.adapter = adapter
            // These views are looked up as nullable, and the safe calls skip any that are absent.
            val priceText: TextView? = root.findViewById(R.id.price_tv)
            val titleText: TextView? = root.findViewById(R.id.title_tv)
            priceText?.text = getFormattedString(R.string.pay_symbol_param, rechargeInfo.priceText())
            titleText?.text = getFormattedString(R.string.pay_confirm_with_param, rechargeInfo.priceText())
            payBtn.text =
                getFormattedString(
                    R.string.pay_btn_text_param,
                    rechargeInfo.priceText() ?: "",
                    getStringRes(R.string.pay_right_now)
                )

            backBtn.setOnClickFastListener {
                dismiss()
            }

            payBtn.setOnClickFastListener {
                // getOrNull turns an index outside the list into the select-a-type toast instead
                // of an exception.
                val payMethod = adapter.contentItems.getOrNull(adapter.selectedIndex)
                if (payMethod == null) {
                    showToastRes(R.string.pay_select_pay_type_tips)
                } else {
                    EnhanceManager.getCallback().reportV2(
                        ReportLevel.NORMAL,
                        if (rechargeInfo.vipType == 0) "mini_vip_time_paymennt_confirm" else "mini_vip_member_paymennt_confirm",
                        hashMapOf(
                            Pair("recharge_id", rechargeInfo.rechargeId ?: ""),
                            Pair("pay_type", payMethod.typeName ?: "")
                        )
                    )
                    // from may be null and is sent as is inside extra.
                    val extra = hashMapOf(Pair("from", from))
                    val payRequest: SimpleHttp.Request = PayRequest(RuntimeEnv.buildUrl("/api/v2/orders"))
                    payRequest.params["recharge_id"] = rechargeInfo.rechargeId
                    payRequest.params["pay_method"] = payMethod.methodId
                    payRequest.params["extra"] = extra
                    // The created order goes to PayOrderCallback along with this dialog and the
                    // chosen method.
                    payRequest.successCallback = PayOrderCallback(this@PayConfirmDialog, payMethod)
                    payRequest.errorCallback = ErrorToastCallback.INSTANCE
                    SimpleHttp.PostRequest.execute(payRequest)
                }
            }
        }
        initBottomAgreement()

        // Sent once per onCreate, separate from the confirm event sent on each payBtn click.
        EnhanceManager.getCallback().reportV2(
            ReportLevel.NORMAL,
            if (rechargeInfo.vipType == 0) "mini_vip_time_paymennt" else "mini_vip_member_paymennt",
            hashMapOf(Pair("recharge_id", rechargeInfo.rechargeId ?: ""))
        )
    }

    private fun initBottomAgreement() {
        AgreementBinding.bind(binding.root).apply {
            vipAgreementTv.setOnClickFastListener {
                // Both agreement links open the same landscape web page route, passing the address
                // under the "URL" key.
                ARouter.getInstance().build("/link/LandscapeWebViewActivity").withString(
                    "URL", getStringRes(R.string.config_cloud_agreement)
                ).navigation(context)
            }

            refundAgreementTv.setOnClickFastListener {
                ARouter.getInstance().build("/link/LandscapeWebViewActivity").withString(
                    "URL", "https://webapp.example/license/refund_policy"
                ).navigation(context)
            }
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface?) {
        super.onDismiss(dialogInterface)
        // Without this, the loading dialog would stay on screen after the confirm dialog closes.
        customDialog?.dismiss()
    }

    companion object {
        @JvmStatic
        fun createOrder(dialog: PayConfirmDialog, payInfo: PayResult) {
            // Built only once per confirm dialog; later calls re-show the same instance.
            if (dialog.customDialog == null) {
                val context = dialog.activityContext
                val msg = getStringRes(R.string.pay_load_result_tips)
                val cornerRadius = dipToPx(4)
                // loading dialog shown while the order result is queried
                val loadingDialog = AppDialog(
                    context,
                    com.netease.android.cloudgame.commonui.R.style.AppTheme_DialogTheme
                )
                loadingDialog.layoutRes =
                    com.netease.android.cloudgame.commonui.R.layout.common_dialog_loading_layout
                loadingDialog.contentView = null
                loadingDialog.contentLayoutParams = null
                loadingDialog.cornerRadius = cornerRadius
                loadingDialog.windowMode = BaseDialog.WindowMode.WRAP
                loadingDialog.cancelable = true
                loadingDialog.backgroundColor = null
                loadingDialog.create()
                // An empty message leaves the layout's default text in place.
                if (!TextUtils.isEmpty(msg)) {
                    loadingDialog.findViewById<TextView>(com.netease.android.cloudgame.commonui.R.id.state_message).text =
                        msg
                }
                dialog.customDialog = loadingDialog
                // Back can still cancel it, since cancelable is true, but outside touches cannot.
                loadingDialog.setCanceledOnTouchOutside(false)
            }
            dialog.customDialog?.show()
            // orderId fills the %s in the path, so order 42 queries /api/v2/orders/42.
            val orderStatusRequest: SimpleHttp.Request = OrderStatusRequest(
                payInfo,
                RuntimeEnv.buildUrl("/api/v2/orders/%s", payInfo.orderId)
            )
            orderStatusRequest.successCallback = OrderStatusCallback(dialog)
            orderStatusRequest.errorCallback = OrderFailureCallback(dialog, payInfo)
            SimpleHttp.PostRequest.execute(orderStatusRequest)
        }
    }
}
