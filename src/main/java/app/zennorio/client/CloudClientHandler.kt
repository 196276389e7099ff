/*
 * Fans each outgoing message out to an optional primary sender and then to every sender in an
 * optional list, and keeps one receive callback for whoever registers it. onEvent declines every
 * request by returning false. The sender fields are public and assigned from outside, so any left
 * null is skipped.
 */
package app.zennorio.client

import app.xlog.NcgLog
import com.netease.ntunisdk.zennorio_client.ClientHandler
import com.netease.ntunisdk.zennorio_client.CloudReq
import com.netease.ntunisdk.zennorio_client.EventCallback
import com.netease.ntunisdk.zennorio_client.ReceiveCallback

class CloudClientHandler : ClientHandler, EventCallback {

    @JvmField
    val clientName = "Uni-HandleUni"

    @JvmField
    var primarySink: MessageSender? = null
    var sinks: List<MessageSender>? = null
    @JvmField
    var receiveCallback: ReceiveCallback? = null

    override fun onEvent(req: CloudReq): Boolean {
        return false
    }

    override fun registerReceiveCallback(callback: ReceiveCallback?) {
        receiveCallback = callback
    }

    /**
     * 将消息转发给所有发送端
     */
    override fun sendMessage(message: String?) {
        NcgLog.debugObjects(clientName, "sendMessage", message)
        primarySink?.sendMessage(message)
        // A null or empty list sends nothing beyond the primary sink, and a sender set both as
        // primarySink and in sinks receives the message twice.
        sinks?.run {
            if (isNotEmpty()) {
                for (it in this) it.sendMessage(message)
            }
        }
    }

}
