/*
 * Declares backend endpoints that RequestProxy.invoke turns into HTTP calls: each method's
 * RequestCache gives the HTTP method, a path appended to the configured API base URL, and
 * optionally a sharing strategy and a lifetime in milliseconds. Parameter annotations decide each
 * argument's role: CacheKey values become named request params, Transient values fill the path's
 * format placeholders in order, a Secret Class sets the response type, and NoCache arguments
 * supply callbacks. A call returns the running request, or null when a shared request or a cached
 * result serves it.
 */
package app.network;

import com.netease.android.zennorio.network.SimpleHttp.ErrorCallback;
import com.netease.android.zennorio.network.SimpleHttp.Request2;
import com.netease.android.zennorio.network.SimpleHttp.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public interface ApiService {
    @RequestCache(method = "POST", url = "/api/v1/gas_login")
    <T> Request2<T> gasLogin(@CacheKey("game_id") String gameId, @CacheKey("sauth_params") String sauthParams, @CacheKey("device_id") String deviceId, @CacheKey("m_pay_user_id") String mPayUserId, @CacheKey("extra") HashMap extra, @CacheKey("device_info") Map deviceInfo, @CacheKey("m_pay_token") String mPayToken, @Secret Class responseType, @NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);

    /**
     * The three Transient arguments fill %s, %d and %d in parameter order, so reordering those
     * parameters changes the query string.
     */
    @RequestCache(method = "GET", url = "/api/v2/micro_announcements?game_id=%s&page=%d&per_page=%d")
    <T> Request2<T> getMicroAnnouncements(@Secret Class responseType, @Transient String gameId, @Transient int page, @Transient int perPage, @NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);

    @RequestCache(method = "GET", url = "/api/v1/micro_configs")
    <T> Request2<T> getMicroConfigs(@Secret Class responseType, @CacheKey("game_id") String gameId, @CacheKey("app_channel") String appChannel, @NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);

    /**
     * Same endpoint as getMicroConfigs, but identical calls share one result for 7200000 ms, and a
     * different game_id or app_channel gives a separate cache key.
     */
    @RequestCache(expire = 7200000, method = "GET", strategy = "cache", url = "/api/v1/micro_configs")
    <T> Request2<T> getMicroConfigsCached(@Secret Class responseType, @CacheKey("game_id") String gameId, @CacheKey("app_channel") String appChannel, @NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);

    @RequestCache(method = "GET", url = "/api/v2/micro_configs")
    <T> Request2<T> getMicroConfigsV2(@Secret Class responseType, @CacheKey("game_id") String gameId, @CacheKey("app_channel") String appChannel, @NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);

    @RequestCache(method = "POST", url = "/api/v2/live-room/@me/op/get_live_ticket")
    <T> Request2<T> getLiveTicket(@Secret Class responseType, @NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);

    @RequestCache(expire = 60000, method = "GET", strategy = "cache", url = "/api/v2/recharges?recharge_type=m_pay")
    <T> Request2<T> getRechargeInfo(@NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);

    @RequestCache(method = "POST", url = "/api/v2/upload-tokens-by-type")
    <T> Request2<T> getUploadTokens(@CacheKey("upload_type") int uploadType, @Secret Class responseType, @NoCache SuccessCallback<T> successCallback, @NoCache ErrorCallback errorCallback);
}
