/*
 * Tracks the account's game state as three LiveData values (playing, queue and ticket) kept
 * mutually exclusive: setting any of them non-null clears the other two. Updates come from push
 * messages through onEvent and from an HTTP status fetch. That fetch runs on user change, and on
 * start and app foreground when the account is a guest. start registers the push sink and account
 * listener immediately and posts lifecycle-bus registration to the main thread.
 */
package app.gaming.playing

import androidx.lifecycle.MutableLiveData
import com.netease.android.cloud.push.data.DataGamesPlaying
import com.netease.android.cloud.push.data.DataQueueStatus
import com.netease.android.cloud.push.data.DataTicket
import com.netease.android.cloud.push.data.ResponseAuth
import com.netease.android.cloud.push.data.ResponseGamesPlayingStatus
import com.netease.android.cloud.push.data.ResponseGetStatus
import com.netease.android.cloud.push.data.ResponseQueueCanceled
import com.netease.android.cloud.push.data.ResponseQueueStatus
import com.netease.android.cloud.push.data.ResponseQueueSuccess
import com.netease.android.cloud.push.data.ResponseTicketDestroyed
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.lifecycle.LifecycleEvent
import com.netease.android.zennorio.network.SimpleHttp
import app.network.RuntimeEnv
import app.service.ServiceLocator
import app.service.api.AccountService
import app.service.api.EventListener
import app.service.api.PlaybackService
import app.service.api.ServiceListener
import app.service.plugin.PluginBaseFragmentHost
import app.xlog.NcgLog
import event.bus.EventBusImpl
import event.bus.EventBuses
import event.bus.Subscribe
import org.json.JSONObject

class GamePlayingService : PluginBaseFragmentHost, EventListener, ServiceListener {

    private val tag = "GamePlayingService"

    val playingLiveData = MutableLiveData<DataGamesPlaying>()

    /**
     * 排队状态
     */
    val queueLiveData = MutableLiveData<DataQueueStatus>()

    /**
     * 下发游戏ticket
     */
    val ticketLiveData = MutableLiveData<DataTicket>()


override fun onEvent(data: Any?, action: String?) {
    NcgLog.infoTagged(tag, "push msg $action")
    // Null data is ignored. ResponseAuth and ResponseGetStatus apply playing, then queue, then
    // ticket, so under the exclusivity rule the last non-null of these wins.
    when (data) {
        null -> {
        }

        is ResponseGamesPlayingStatus -> {
            setPlaying(data.firstPlaying)
        }

        is ResponseQueueStatus -> {
            setQueueStatus(data.dataQueueStatus)
        }

        is ResponseTicketDestroyed -> {
            setTicket(null)
        }

        is ResponseAuth -> {
            setPlaying(data.playing)
            setQueueStatus(data.queuing)
            setTicket(data.ticket)
        }

        is ResponseGetStatus -> {
            setPlaying(data.playing)
            setQueueStatus(data.queuing)
            setTicket(data.ticket)
        }

        is ResponseQueueCanceled -> {
            setQueueStatus(null)
        }

        is ResponseQueueSuccess -> {
            // Playing and queue are cleared before the ticket is written directly, bypassing
            // setTicket.
            setPlaying(null)
            setQueueStatus(null)
            ticketLiveData.value = data as DataTicket?
        }
    }
}

    override fun onUserChanged(userId: String) {
        refreshGameStatus()
    }

    fun refreshGameStatus() {
        val request = StatusRequest(RuntimeEnv.buildUrl("/api/v2/users/@me/status"))
        request.rawListener = object : SimpleHttp.RawResponseListener {
            override fun onRawResponse(response: String) {
                // Parsing runs on the pool thread; any JSON error is logged and leaves all three
                // values untouched.
                try {
                    val obj = JSONObject(response)
                    var gamePlaying: DataGamesPlaying? = null
                    // Only the first games_playing entry is used; an empty or absent array leaves
                    // gamePlaying null.
                    if (obj.has("games_playing") && obj.getJSONArray("games_playing").length() > 0) {
                        val gameObj = obj.getJSONArray("games_playing").get(0) as JSONObject
                        NcgLog.infoTagged(this@GamePlayingService.tag, "game playing $gameObj")
                        gamePlaying = DataGamesPlaying().fromJson(
                            gameObj
                        )
                    }

                    var queueObj: DataQueueStatus? = null
                    if (obj.has("queue_status")) {
                        val queueJSON = obj.getJSONObject("queue_status")
                        NcgLog.infoTagged(this@GamePlayingService.tag, "queue status $queueJSON")
                        queueObj = DataQueueStatus().fromJson(
                            queueJSON
                        )
                    }
                    var ticket: DataTicket? = null
                    if (obj.has("ticket")) {
                        val ticketJson = obj.getJSONObject("ticket")
                        NcgLog.infoTagged(this@GamePlayingService.tag, "data ticket $ticketJson")
                        ticket = DataTicket().fromJson(ticketJson)
                    }

                    NcgLog.infoTagged(
                        this@GamePlayingService.tag,
                        "gamesPlaying $gamePlaying, queue $queueObj, ticket $ticket"
                    )
                    // LiveData.value must be set on the main thread, hence the post. The order
                    // gives ticket priority over queue, and queue over playing. A response with
                    // both a game and a queue sets playing, then setQueueStatus clears it; a
                    // ticket then clears both.
                    CGApp.getMainHandler().post {
                        if (gamePlaying != null) {
                            setQueueStatus(null)
                            setTicket(null)
                        }

                        playingLiveData.value = gamePlaying
                        setQueueStatus(queueObj)
                        if (ticket != null) {
                            setPlaying(null)
                            setQueueStatus(null)
                        }
                        ticketLiveData.value = ticket
                    }
                } catch (e: Exception) {
                    NcgLog.errorWithStack(this@GamePlayingService.tag, e)
                }
            }
        }
        request.errorCallback = object : SimpleHttp.ErrorCallback {
            override fun onError(errorCode: Int, errorMsg: String) {
                // A failed request only logs, and the existing values stay as they were.
                NcgLog.infoTagged(
                    this@GamePlayingService.tag,
                    "get game status, code $errorCode, msg $errorMsg"
                )
            }
        }
        SimpleHttp.instance.runOnPool(request)
    }

    override fun onLoginSuccess() {
        // Clears all three directly, skipping the setters' clearing and rank rules.
        playingLiveData.value = null
        queueLiveData.value = null
        ticketLiveData.value = null
    }

    override fun onLogout() {

    }

    @Subscribe("activity_lifecycle")
    fun on(event: LifecycleEvent) {
        NcgLog.infoTagged(tag, "event $event")
        // Foreground refresh happens only for guest accounts.
        if (event.type == LifecycleEvent.EventType.APP_FOREGROUND && ServiceLocator.get(AccountService::class.java).isGuest()){
            refreshGameStatus()
        }
    }

    override fun start() {
        ServiceLocator.getNamed("push", PlaybackService::class.java).addSink(this)
        ServiceLocator.get(AccountService::class.java).registerListener(this)

        if (ServiceLocator.get(AccountService::class.java).isGuest()) {
            refreshGameStatus()
        }
        // Lifecycle-bus registration is posted, so it takes effect only after the current
        // main-thread work finishes.
        CGApp.getMainHandler().post {
            (EventBuses.lifecycle as EventBusImpl).register(this)
        }
    }

    /**
     * The setters recurse into each other only with null arguments. A null argument triggers no
     * further clearing, so each call ends after one level.
     */
    private fun setTicket(ticket: DataTicket?) {
        if (ticket != null) {
            setPlaying(null)
            setQueueStatus(null)
        }
        ticketLiveData.value = ticket
    }

    private fun setPlaying(gamePlaying: DataGamesPlaying?) {
        if (gamePlaying != null) {
            setQueueStatus(null)
            setTicket(null)

        }
        playingLiveData.value = gamePlaying
    }

    private fun setQueueStatus(queue: DataQueueStatus?) {
        if (queue != null) {
            setPlaying(null)
            setTicket(null)
        }
        val current = queueLiveData.value
        // Queue rank never rises. With a current rank of 10 and an incoming 12, the incoming
        // object is changed to 10 before publishing; a first or null status skips this.
        if (current != null && queue != null) {
            // 排队名次只减不增
            val liveValue = current.rankNumber
            val newValue = queue.rankNumber
            if (newValue > liveValue) {
                queue.rankNumber = liveValue
            }
        }
        queueLiveData.value = queue
    }

    /**
     * A plain GET whose body is handled through rawListener and whose failures go through
     * errorCallback.
     */
    class StatusRequest : SimpleHttp.GetRequest<SimpleHttp.Response> {
        constructor(url: String) : super(url)
    }
}
