package app.gaming.keymapping;

import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

/**
 * POST twin of KeyMappingUpdateRequest: creates a plan at url with the plan's JSON as the body.
 */
public class KeyMappingCreateRequest extends SimpleHttp.PostRequest<KeyMappingResponse> {
    public final String body;

    public KeyMappingCreateRequest(final KeyMappingRemote remote, final String url, final String body,
                                   final SimpleHttp.ErrorCallback errorListener,
                                   final SimpleHttp.SuccessCallback<KeyMappingResponse> successListener) {
        super(url);
        this.body = body;
        this.requestBody = body;
        this.errorCallback = errorListener;
        this.successCallback = successListener;
    }
}
