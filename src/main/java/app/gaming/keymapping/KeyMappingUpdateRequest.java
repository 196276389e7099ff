/*
 * Builds a PATCH request for the given URL that is ready to run once constructed. The floatUrl
 * string becomes the request body, and the two listeners become the base request's error and
 * success callbacks. The fields keep the same values for later reading.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public class KeyMappingUpdateRequest extends SimpleHttp.PatchRequest<KeyMappingResponse> {
    public final String url3;

    public final SimpleHttp.ErrorCallback errorListener;

    public final SimpleHttp.SuccessCallback successListener;

    public KeyMappingUpdateRequest(final KeyMappingRemote this$0, final String url, final String floatUrl, final SimpleHttp.ErrorCallback errorListener, final SimpleHttp.SuccessCallback successListener) {
        super(url);

        this.url3 = floatUrl;
        this.errorListener = errorListener;
        this.successListener = successListener;

        this.requestBody = this.url3;
        this.errorCallback = this.errorListener;
        this.successCallback = this.successListener;

    }

}
