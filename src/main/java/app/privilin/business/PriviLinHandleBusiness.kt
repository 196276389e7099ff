/*
 * Parses JSON messages handed in through onError, decodes their data field and dispatches on the
 * message type. Type 4 goes to the page handler's receive callback. Type 2 parses a payment
 * request and starts either an Alipay AsyncTask or GamePayActivity. Type 1 opens the client share
 * UI, and type 3 requests upload tokens. Results come back through sendReply, which carries the
 * incoming message id as the reply id so the platform can pair answers. showDialog must run first
 * to supply the platform callback and activity; reset drops them, cancels any pending Alipay task
 * and detaches the outgoing sink.
 */
package app.privilin.business

import android.app.Activity
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import app.zennorio.client.MessageSender
import app.zennorio.client.SdkListeners
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import app.gaming.keymap.ExtFunctionsKt
import app.platform.misc.AppInfo
import app.platform.misc.ParamCallback
import f.a.a.a.i.callback.ChannelHolder
import f.a.a.a.request.SdkRequestInfo
import app.service.api.AccountCallback
import app.service.api.MessageCallback
import app.session.model.TokenBody
import app.xlog.NcgLog
import com.alipay.sdk.app.PayTask
import com.netease.android.cloudgame.gaming.GamePayActivity
import com.netease.xy3dminicg.R
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.haima.core.HaiMaEncrypt
import org.json.JSONObject

/**
 * 处理云游戏平台下发的消息: 业务透传、支付、分享及 token 刷新, 并回复处理结果
 */
class PriviLinHandleBusiness : AccountCallback {
    /**
     * Set by showDialog and cleared by reset; while it is null, sendReply builds the message but
     * delivers it nowhere.
     */
    private var platform: MessageCallback? = null

    /** 相关功能的Activity */
    private var activity: Activity? = null

    /** 支付宝支付异步任务 */
    private var alipayTask: AliPayTask? = null

    override fun onSuccess2(data: String) {}

    /**
     * Stores the platform callback and activity used by every later reply and payment step, then
     * installs the sink that forwards page-handler output to the platform.
     */
    override fun showDialog(activity: Activity?, messageCallbackLocal: MessageCallback?) {
        platform = messageCallbackLocal
        this.activity = activity

        // set sink
        val sink = object : MessageSender {
            override fun sendMessage(data: String?) {
                // Null or empty output is dropped; anything else is sent as type 5 with no reply
                // id, since it answers no incoming message.
                if (data != null && data.isNotEmpty()) {
                    // No reply
                    sendMessage2(OUT_MSG_TYPE_APP_LOGIC, data, null)
                }
            }
        }
        SdkListeners.pageHandler.primarySink = sink
    }

    /**
     * The wrapped listener finishes the stored activity after running, unless that activity is
     * already finishing; listener must be non-null or the trigger throws.
     */
    override fun runWhenReady(recall: Boolean, listener: Runnable?) {
        val listenerTrigger = Runnable {
            listener!!.run()
            if (this.activity != null && !this.activity!!.isFinishing) {
                this.activity?.finish()
            }
        }
        // Without a platform the trigger runs at once on the calling thread rather than waiting
        // for readiness.
        if (platform != null) {
            platform!!.runWhenReady(recall, listenerTrigger)
        } else {
            listenerTrigger.run()
        }
    }

    /**
     * Entry point for incoming messages; a parse or dispatch exception is only logged, so a
     * malformed message gets no reply at all.
     */
    override fun onError(data: String) {
        try {
            handleMessage(data)
        } catch (e: Exception) {
            NcgLog.errorWithStack(TAG, e)
        }
    }

    private fun handleMessage(message: String?) {
        val json = JSONObject(message)
        // optInt yields 0 for a missing or non-numeric type, and 0 matches no branch, so such
        // messages are ignored like negative ones.
        val type = json.optInt(KEY_MSG_TYPE)
        // The message id becomes the reply id; when it is absent, stage is "" and sendReply leaves
        // reply_mid out.
        val stage = ExtFunctionsKt.optStringFallback(json, KEY_MSG_ID, null) ?: ""
        if (type < 0) {
            return
        }
        // A missing data key decodes from "", so each branch that uses data checks it before use.
        val data = HaiMaEncrypt.decode(ExtFunctionsKt.optStringFallback(json, KEY_DATA, ""))
        Log.i(TAG, "receive message, type:$type mid:$stage data:$data")
        when (type) {
            IN_MSG_TYPE_APP_LOGIC -> if (data != null && data.isNotEmpty()) {
                // 传给业务能力
                val clientHandler = SdkListeners.pageHandler
                NcgLog.infoObjects(clientHandler.clientName, "onReceive", data)
                clientHandler.receiveCallback?.onReceive(data)
            }
            IN_MSG_TYPE_VIEW_LINK -> if (data != null && data.isNotEmpty()) {
                activity?.let {
                    // 检查Activity是否可用
                    if(!ExtFunctionsKt.isActivityAlive(it)) {
                        // A non-local return out of the inline let, so nothing further in
                        // handleMessage runs for a dead activity.
                        return
                    }
                    // The game code serves only as the text label in behavior reports and the
                    // Alipay task.
                    val gameCode = ExtFunctionsKt.getRuntime(it).request?.gameCode.orEmpty()

                    // Every outcome of this request, success or error, is answered through this
                    // callback built with the incoming message id.
                    val callback = StringResultCallback(this@PriviLinHandleBusiness, stage)
                    val requestInfo = try {
                        // 解析请求
                        val js = JSONObject(data)
                        val info = SdkRequestInfo(js.optString("m", ""), js.optString("url", ""), js.optString("order", ""), js.optString("referrer", ""))
                        // A request that fails isValid is handled exactly like a parse failure: an
                        // error reply with code -1.
                        if (info.isValid()) info else null
                    } catch (e: Exception) {
                        // 解析错误
                        ChannelHolder.release()
                        null
                    }

                    // Example: unparsable data leads here and the callback receives
                    // {"code":-1,"data":""}.
                    if (null == requestInfo) {
                        val errorResult = JSONObject()
                        try {
                            errorResult.put("code", -1)
                            errorResult.put("data", "")
                        } catch (e: Exception) {
                            NcgLog.errorStack(e)
                        }
                        callback.accept(errorResult.toString())
                        return
                    }

                    when (requestInfo.type) {
                        // 调起支付宝原生SDK
                        "payAli" -> {
                            NcgLog.infoObjects("REQ_METHOD_PAY_ALI")
                            // Cancelling the previous task first means only the latest Alipay
                            // request delivers a result; a cancelled AsyncTask skips
                            // onPostExecute.
                            alipayTask?.cancel(true)
                            alipayTask = AliPayTask(gameCode, callback)
                            PayTask(it).also { task ->
                                alipayTask?.execute(task, requestInfo.orderInfo)
                            }

                        }
                        "payH5" -> {
                            NcgLog.infoObjects("REQ_METHOD_PAY_H5")
                            // Without WeChat, the request is answered at once with code 11 and no
                            // pay screen opens.
                            if (!AppInfo.isWeChatInstalled()) {
                                ExtFunctionsKt.showErrorToastRes(R.string.gaming_weixinpay_weixin_not_install)
                                val errorResult = JSONObject()
                                try {
                                    errorResult.put("code", PAY_ERROR_ABSENT)
                                    errorResult.put("data", "")
                                } catch (e: Exception) {
                                    NcgLog.errorStack(e)
                                }
                                callback.accept(errorResult.toString())

                                (EnhanceManager.getCallback() as ReporterImpl).reportBehaviorWithArgs("wechatpay_uninstall", "text", gameCode, "raw", data)
                            } else {
                                // The redirect URL wins when present, and h5Url then goes along as
                                // the H5 URL. With only h5Url set, it becomes the redirect and the
                                // H5 URL stays "". With neither set, the request is answered with
                                // code -1.
                                var redirectUrl = requestInfo.extra
                                var h5Url = ""
                                if (TextUtils.isEmpty(requestInfo.extra)) {
                                    if (TextUtils.isEmpty(requestInfo.h5Url)) {
                                        // bad config
                                        val errorResult = JSONObject()
                                        try {
                                            errorResult.put("code", -1)
                                            errorResult.put("data", "")
                                        } catch (e: Exception) {
                                            NcgLog.errorStack(e)
                                        }
                                        callback.accept(errorResult.toString())

                                        (EnhanceManager.getCallback() as ReporterImpl).reportBehaviorWithArgs("wechatwechatpay_done_native", "text", gameCode, "raw", data)

                                        // Both URLs are logged as empty here; the return ends
                                        // handleMessage after the -1 reply.
                                        NcgLog.infoObjects(TAG, "IllegalArgument", requestInfo.extra, requestInfo.h5Url)
                                        return
                                    } else {
                                        // fall back to url
                                        redirectUrl = requestInfo.h5Url
                                    }
                                } else {
                                    h5Url = requestInfo.h5Url
                                }

                                // go to gaming pay
                                GamePayActivity.start(it, redirectUrl, h5Url, PayDoneCallback(callback, gameCode, data))
                            }
                            (EnhanceManager.getCallback() as ReporterImpl).reportBehaviorWithArgs("wechatpay_native", "text", gameCode, "raw", data)
                        }
                        else ->
                            // unknown type
                            NcgLog.errorTagged("not impl", data)
                    }
                }
            }
            // Unlike types 2 and 4, data is passed on without an emptiness check; nothing happens
            // when no activity is stored.
            IN_MSG_TYPE_SHARE -> activity?.let {
                EnhanceManager.client.show(it, data, ShareResultHandler(this, data, stage))
            }
            // The result is routed to the two HTTP callbacks, both of which receive this handler
            // and the message id.
            IN_MSG_TYPE_TOKEN -> {
                // 需要刷新token，拿刷新后的token交给调用方
                SimpleHttp.getApi().getUploadTokens(0, TokenBody::class.java, HttpSuccessCallback(this, stage), HttpErrorCallback(this, stage))
            }
            else -> {}
        }
    }

    override fun onCancel() {}

    /**
     * Wraps data in an object under "text" before replying; for example "abc" is sent as
     * {"text":"abc"}.
     */
    fun sendMessage2(type: Int, data: String?, stage: String?) {
        val payload = HashMap<String, String?>()
        payload["text"] = data
        val rsp = JSONObject(payload as Map<*, *>).toString()
        sendReply(type, rsp, stage)
    }

    /**
     * Builds {"ncg_type":type,"reply_mid":stage,"data":encoded}, leaving out reply_mid and data
     * when they are null or empty; data is encoded with HaiMaEncrypt, mirroring the decode on
     * receipt.
     */
    fun sendReply(type: Int, data: String?, stage: String?) {
        try {
            val message = JSONObject()
            message.put(KEY_MSG_TYPE, type)
            if (!(stage == null || stage.isEmpty())) {
                message.put(KEY_REPLY_ID, stage)
            }
            if (data != null && data.isNotEmpty()) {
                message.put(KEY_DATA, HaiMaEncrypt.encode(data))
            }
            val sendMessage = message.toString()
            NcgLog.infoTagged("PriviLinHandleBusiness", "message send data:" + data + " ,payload:" + sendMessage)
            // The safe call means a reply arriving after reset is silently dropped.
            this.platform?.onMessage(sendMessage)
        } catch (e: Exception) {
            NcgLog.errorWithStack(TAG, e)
        }
    }

    /**
     * Clears everything showDialog set up, so later replies and sink output go nowhere until
     * showDialog runs again.
     */
    override fun reset() {
        platform = null
        activity = null
        alipayTask?.cancel(true)
        alipayTask = null

        SdkListeners.pageHandler.primarySink = null
    }

    /**
     * mLastUrl receives the game code and is used only as the report label; mCallback receives the
     * final result JSON.
     */
    private class AliPayTask(val mLastUrl: String, val mCallback: ParamCallback<String>) :
        AsyncTask<Any, Void, Map<String, String>>() {

        override fun doInBackground(vararg params: Any?): Map<String, String> {
            // Expects the PayTask first and the order string second; any other arguments yield an
            // empty map, which onPostExecute maps to code 11.
            return if (params.size >= 2 && params[0] is PayTask && (params[1] is String)) {
                (params[0] as PayTask).payV2(params[1] as String, true)
            } else hashMapOf()
        }

        override fun onPostExecute(ret: Map<String, String>) {
            super.onPostExecute(ret)

            NcgLog.debugTagged(TAG, "handlePayAliPay$ret")
            val data = JSONObject(ret as Map<*, *>).toString()
            val state = ret["resultStatus"]
            // Status "9000" maps to 0, "8000" to 10, "6001" to 12, and any other value, including
            // a missing one, to 11.
            val code = when (state) {
                "9000" -> 0
                "8000" -> 10
                "6001" -> 12
                else -> 11
            }

            // Example: ret {"resultStatus":"6001"} produces
            // {"code":12,"data":"{\"resultStatus\":\"6001\"}"}, with the full result map nested as
            // a string.
            val errorResult = JSONObject()
            try {
                errorResult.put("code", code)
                errorResult.put("data", data)
            } catch (e: Exception) {
                NcgLog.errorStack(e)
            }
            this.mCallback.accept(errorResult.toString())

            (EnhanceManager.getCallback() as ReporterImpl).reportBehaviorWithArgs(if ("9000" == state) "alipay_success_native" else "alipay_fail_native", "text", mLastUrl, "raw", data)
        }
    }

    companion object {
        private const val TAG = "PriviLinHandleBusiness"

        /**
         * Keys of the JSON envelope used both for parsing incoming messages and for building
         * replies.
         */
        private const val KEY_MSG_TYPE = "ncg_type"
        private const val KEY_MSG_ID = "ncg_mid"
        private const val KEY_REPLY_ID = "reply_mid"
        private const val KEY_DATA = "data"

        /**
         * Types 1 to 4 arrive from the platform; type 5 only goes out, through the sink installed
         * in showDialog.
         */
        private const val IN_MSG_TYPE_SHARE = 1
        private const val IN_MSG_TYPE_VIEW_LINK = 2
        private const val IN_MSG_TYPE_TOKEN = 3
        private const val IN_MSG_TYPE_APP_LOGIC = 4
        private const val OUT_MSG_TYPE_APP_LOGIC = 5

        /** 微信未安装 */
        private const val PAY_ERROR_ABSENT = 11
    }

}
