/*
 * A dialog that links an account to a phone number through a two-step flow. The get-code button
 * checks the number and asks AccountService for a verification code, reporting to a
 * VerifyCodeListener. The relate button sends the number and the entered code as a BindRequest on
 * SimpleHttp's pool, reporting to BindSuccessListener or BindErrorListener. While the countdown on
 * verifyCodeTimer ticks, the phone field and the get-code button are locked, and onFinish unlocks
 * them. Everything depends on binding, so nothing may touch the views or phoneNumber before
 * onCreate runs.
 */
package com.netease.android.cloudgame.mini.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import app.account.bind.dialog.BindErrorListener
import app.account.bind.dialog.BindRequest
import app.account.bind.dialog.BindSuccessListener
import app.account.bind.dialog.VerifyCodeListener
import app.common.util.CountDownHelper
import app.service.ServiceLocator
import app.gaming.keymap.ExtFunctionsKt.formatStringRes
import app.gaming.keymap.ExtFunctionsKt.getStringRes
import app.gaming.keymap.ExtFunctionsKt.setOnClickFastListener
import app.gaming.keymap.ExtFunctionsKt.showToastRes
import app.network.RuntimeEnv
import app.service.api.AccountService
import app.ui.binding2.MiniDialogBindCgAccountBinding
import app.util.isValidPhoneNumber
import app.xlog.NcgLog
import com.netease.android.cloudgame.commonui.dialog.BaseDialog
import com.netease.android.cloudgame.mini.R
import com.netease.android.zennorio.network.SimpleHttp

class UserInfoBindCgAccountDialog(private val activity: Activity) :
    BaseDialog(activity, R.style.AppTheme_DialogTheme) {
    /**
     * Assigned only in onCreate, so reading it (or phoneNumber) earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MiniDialogBindCgAccountBinding
    /**
     * Stays null until onCreate wraps the get-code button with it.
     */
    var verifyCodeTimer: CountDownHelper? = null
    /**
     * Re-read from the edit text on every access, so each click sees the current input, not a
     * snapshot.
     */
    val phoneNumber: String
        get() = binding.miniEtPhoneNumber.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MiniDialogBindCgAccountBinding.inflate(LayoutInflater.from(activity))
        setContentView(binding.root)
        // Must come after inflation, because the helper is built around the inflated get-code
        // button.
        verifyCodeTimer = CountDownHelper(binding.miniBtnGetVerifyCode)
        verifyCodeTimer?.callback = object : CountDownHelper.CountDownCallback {
            override fun onFinish() {
                binding.miniBtnGetVerifyCode.isEnabled = true
                binding.miniEtPhoneNumber.isFocusable = true
                binding.miniEtPhoneNumber.isFocusableInTouchMode = true
                // Returns focus to the phone field so a new number can be typed once the wait is
                // over.
                binding.miniEtPhoneNumber.requestFocus()
                binding.miniBtnGetVerifyCode.text = getStringRes(R.string.mini_user_info_get_verify_code)
            }

            override fun onTick(count: Int) {
                NcgLog.debugTagged("UserInfoBindCgAccountDialog", "count down $count")
                // Each tick re-disables the button and freezes the phone field, so the number
                // cannot change while a code is pending.
                binding.miniBtnGetVerifyCode.isEnabled = false
                binding.miniEtPhoneNumber.isFocusable = false
                binding.miniEtPhoneNumber.isFocusableInTouchMode = false
                binding.miniBtnGetVerifyCode.text = formatStringRes(
                    R.string.mini_user_info_verify_code_is_sent,
                    count
                )
            }
        }
        // Gives the phone field the initial focus.
        binding.miniEtPhoneNumber.requestFocus()
        setOnClickFastListener(binding.miniBtnGetVerifyCode) {
            // An invalid number never reaches fetchToken and only shows a toast.
            if (isValidPhoneNumber(phoneNumber)) {
                ServiceLocator.get(AccountService::class.java)
                    .fetchToken(phoneNumber, null, VerifyCodeListener(this))
            } else {
                showToastRes(R.string.mini_invalid_phone_number)
            }
        }
        setOnClickFastListener(binding.miniBtnRelateAccount) {
            val phone = phoneNumber
            val verifyCode = binding.miniEtVerifyCode.text.toString()
            // A bad phone and a blank code both show the same invalid-code toast, so the user is
            // not told which field is wrong.
            if (isValidPhoneNumber(phone) && !verifyCode.isBlank()) {
                val request = BindRequest(RuntimeEnv.buildUrl("/api/v2/micro_user_account/bind"))
                request.params["phone"] = phone
                request.params["captcha"] = verifyCode
                request.successCallback = BindSuccessListener(this, phone)
                request.errorCallback = BindErrorListener.instance
                // The request runs off the main thread on SimpleHttp's pool, and its outcome
                // reaches only the callbacks set above.
                SimpleHttp.instance.runOnPool(request)
            } else {
                showToastRes(R.string.mini_invalid_verify_code)
            }
        }
        setOnClickFastListener(binding.miniImageClose) { dismiss() }
        // Tapping outside does not close the dialog, so the close image is the only control here
        // that dismisses it.
        setCanceledOnTouchOutside(false)
    }

    // 隐藏手机号中间四位
    fun maskPhoneNumber(phone: String, mask: String = "****"): String = phone.replaceRange(3, 7, mask)

}
