/*
 * Parses a raw response body as JSON, takes its tip text and shows the hang-up tip with the game
 * code, confirm flag and title given at construction.
 */
package app.gaming.notify

import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.gaming.view.notify.MobileHangUpHandler
import com.netease.android.zennorio.network.SimpleHttp
import org.json.JSONObject

class HangUpTipCallback(
    private val handler: MobileHangUpHandler,
    private val gameCode: String,
    private val needConfirm: Boolean,
    private val title: String
) : SimpleHttp.RawResponseListener {
    override fun onRawResponse(body: String?) {
        val json = JSONObject(body)
        var tip = json.optString("tip")
        // optString 对 JSON null 会返回 "null"，此处改为空串
        if (json.isNull("tip")) {
            tip = ""
        }
        // Posting to the main handler runs the UI call on the main thread whatever thread
        // delivered the response.
        CGApp.getMainHandler().post {
            handler.showHangUpTip(gameCode, needConfirm, title, tip)
        }
    }
}
